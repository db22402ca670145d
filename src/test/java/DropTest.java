/*
 * Drives a real mouse drag with java.awt.Robot from a small JWindow, whose label exports a Java
 * file list, onto the middle of the main frame, and checks how the frame's drop handling answers.
 * files builds the Transferable that the drag source and a direct importData call both hand over.
 * drag shows the source window, then presses, moves in steps and releases. The tests answer any
 * message dialog and then look for a GraphPanel in the content pane to tell whether a CSV was
 * loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.TransferHandler;

import org.junit.Test;

/** J3: files dragged with the mouse onto the main window. */
public class DropTest extends GuiTest {

	/**
	 * Offers only javaFileListFlavor, but getTransferData returns the list for any flavor
	 * argument, so it relies on the receiver asking only for the supported flavor.
	 */
	static Transferable files(List<File> files) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return files;
			}
		};
	}

	/** Drags the files from a small window beside the frame and drops them on the frame's middle. */
	static void drag(CsvLatticeFrame frame, List<File> files) throws Exception {
		// Created on the event thread, as Swing components must be; the label is returned so its
		// screen position can be read once the window is up.
		JLabel source = onEdt(() -> {
			JLabel label = new JLabel("files");
			label.setTransferHandler(new TransferHandler() {
				public int getSourceActions(JComponent c) {
					return COPY;
				}

				protected Transferable createTransferable(JComponent c) {
					return files(files);
				}
			});
			// JLabel has no drag gesture of its own, so this motion listener starts the COPY
			// export itself when the mouse is dragged over the label.
			label.addMouseMotionListener(new MouseAdapter() {
				public void mouseDragged(MouseEvent e) {
					label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
				}
			});
			JWindow window = new JWindow();
			window.add(label);
			// Fixed screen spot of 160 by 80 pixels, filled by the label, so a point 20 pixels in
			// from the window's corner lands on it.
			window.setBounds(1110, 920, 160, 80);
			window.setVisible(true);
			return label;
		});
		Robot robot = new Robot();
		robot.setAutoDelay(10);
		// Lets pending events, including the showing of the window, finish before screen positions
		// are read.
		robot.waitForIdle();
		Point from = onEdt(() -> source.getLocationOnScreen());
		Point to = onEdt(() -> frame.getContentPane().getLocationOnScreen());
		robot.mouseMove(from.x + 20, from.y + 20);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Forty steps from 20 pixels inside the label to 400 right and 300 down from the content
		// pane's corner, so the drag recognizer sees motion and the target gets drag-over events;
		// at i = 40 the pointer is exactly at to.x + 400, to.y + 300.
		for (int i = 1; i <= 40; i++) {
			robot.mouseMove(from.x + 20 + (to.x + 400 - from.x - 20) * i / 40, from.y + 20 + (to.y + 300 - from.y - 20) * i / 40);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	@Test
	public void oneDroppedFileLoadsAndTwoAreRefused() throws Exception {
		CsvLatticeFrame frame = openFrame();
		File fruit = csv("fruit.csv", FRUIT, "UTF-8");
		drag(frame, List.of(fruit, csv("other.csv", FRUIT, "UTF-8")));
		assertEquals("不正なインポート:複数のファイルをインポートすることはできません。", answer(JOptionPane.OK_OPTION));
		assertNull(lattice(frame));

		drag(frame, List.of(fruit));
		// Polls up to 100 times 50 ms, about five seconds, because the drop is handled after the
		// robot's release returns.
		for (int i = 0; i < 100 && lattice(frame) == null; i++) Thread.sleep(50);
		assertNotNull(lattice(frame));
		assertEquals(fruit, frame.fileChooser.getSelectedFile());
		// Two tabs in the rule window, one for each class value of FRUIT, yes and no.
		assertEquals(2, onEdt(() -> ruleFrame().tabbedPane.getTabCount()).intValue());
	}

	@Test
	public void aPasteIsRefused() throws Exception {
		CsvLatticeFrame frame = openFrame();
		File fruit = csv("fruit.csv", FRUIT, "UTF-8");
		// The TransferSupport built from a component and a Transferable is not a drop, so it
		// arrives as a paste would. later is needed because the refusal opens a modal dialog that
		// would block invokeAndWait.
		later(() -> frame.getTransferHandler().importData(
				new TransferHandler.TransferSupport(frame.getRootPane(), files(List.of(fruit)))));
		assertEquals("不正なインポート:インポートできるのはCSVファイルのみです。", answer(JOptionPane.OK_OPTION));
		assertNull(lattice(frame));
	}
}
