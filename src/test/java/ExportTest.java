/*
 * Checks the two exports under the second item of the first menu by replacing the frame's file
 * chooser with one whose showSaveDialog records the suggested name and approves a file in the
 * temporary folder. export clicks the menu item without waiting, so an overwrite question can be
 * answered through answer. written then polls for the file and drains the event queue before
 * reading it. The tests cover the rule CSV line by line, its Shift_JIS encoding, the overwrite
 * confirmation for each answer, and the PNG size against the lattice panel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.Test;

/** J4 and J5: the exports of the menu 出力, with a chooser that approves a file of the test's. */
public class ExportTest extends GuiTest {
	/**
	 * The file name the frame had preselected in the chooser, captured during the last export and
	 * read by the tests afterwards.
	 */
	private String proposed;

	/** Clicks item 0 (決定ルールを出力) or 1 (ハセ図を出力) of 出力, with the chooser approving target. */
	private void export(CsvLatticeFrame frame, int item, File target) {
		frame.fileChooser = new JFileChooser() {
			@Override
			public int showSaveDialog(Component parent) {
				// Read before setSelectedFile replaces it, so this is the name the frame
				// suggested.
				proposed = getSelectedFile().getName();
				setSelectedFile(target);
				return APPROVE_OPTION;
			}
		};
		// later rather than edt: when the target exists a modal confirmation opens, and
		// invokeAndWait would then hang until it is answered.
		later(() -> {
			((JMenu) frame.getJMenuBar().getMenu(0).getItem(1)).getItem(item).doClick();
			return null;
		});
	}

	/** Waits until the export has run and returns the file's bytes. */
	private static byte[] written(File file) throws Exception {
		// Waits up to about five seconds for the file to appear. An existing file passes at once,
		// so the empty edt call is what ensures the export's queued work has run before the bytes
		// are read.
		for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(50);
		edt(() -> {});
		return Files.readAllBytes(file.toPath());
	}

	private static String read(File file, String charset) throws Exception {
		return new String(written(file), Charset.forName(charset));
	}

	@Test
	public void rulesAreWrittenOneLinePerRule() throws Exception {
		CsvLatticeFrame frame = loaded(csv("fruit.csv", FRUIT, "UTF-8"));
		File out = new File(tmp.getRoot(), "rules.csv");
		export(frame, 0, out);
		// Six rules, yes first. The C.I. column is matched samples over class size, so [o1] [o3]
		// gives 2/3 of the three yes rows. Line endings are normalised so the check holds on any
		// platform.
		assertEquals("決定クラス,決定ルール,C.I.値,該当サンプル\n"
				+ "class:yes,[shape:round]and[color:red],1/3,[o1]\n"
				+ "class:yes,[shape:round]and[size:S],2/3,[o1] [o3]\n"
				+ "class:yes,[size:S]and[color:blue],1/3,[o3]\n"
				+ "class:yes,[color:green],1/3,[o5]\n"
				+ "class:no,[size:L],2/3,[o2] [o4]\n"
				+ "class:no,[shape:square]and[color:red],2/3,[o2] [o6]\n",
				read(out, "UTF-8").replace(System.lineSeparator(), "\n"));
		// The suggestion is the input name with rule_of_ in front.
		assertEquals("rule_of_fruit.csv", proposed);
	}

	@Test
	public void rulesOfAShiftJisFileAreWrittenInShiftJis() throws Exception {
		String table = "名前,色,結果\n一,赤,良い\n二,青,悪い\n";
		CsvLatticeFrame frame = loaded(csv("sjis.csv", table, "Shift_JIS"));
		File out = new File(tmp.getRoot(), "rules.csv");
		export(frame, 0, out);
		String written = read(out, "Shift_JIS");
		assertTrue(written, written.startsWith("決定クラス,決定ルール,C.I.値,該当サンプル"));
		assertTrue(written, written.contains("結果:良い,[色:赤],1/1,[一]"));
	}

	@Test
	public void anExistingFileIsOverwrittenOnlyAfterYes() throws Exception {
		CsvLatticeFrame frame = loaded(csv("fruit.csv", FRUIT, "UTF-8"));
		File out = csv("rules.csv", "old", "UTF-8");
		export(frame, 0, out);
		// NO keeps the old content, and the next round shows that closing the dialog keeps it as
		// well.
		assertEquals("上書き保存の確認:rules.csv は既に存在します。\n上書きしますか？", answer(JOptionPane.NO_OPTION));
		assertEquals("old", read(out, "UTF-8"));
		export(frame, 0, out);
		answer(JOptionPane.CLOSED_OPTION);
		assertEquals("old", read(out, "UTF-8"));
		export(frame, 0, out);
		answer(JOptionPane.YES_OPTION);
		assertTrue(read(out, "UTF-8").startsWith("決定クラス"));
	}

	@Test
	public void theHasseDiagramIsSavedAsAPngOfThePanelSize() throws Exception {
		CsvLatticeFrame frame = loaded(csv("fruit.csv", FRUIT, "UTF-8"));
		File out = csv("lattice.png", "old", "UTF-8");
		export(frame, 1, out);
		answer(JOptionPane.CLOSED_OPTION);
		assertEquals("old", read(out, "UTF-8"));
		export(frame, 1, out);
		answer(JOptionPane.YES_OPTION);
		// written drains the queue first, so the PNG is complete before ImageIO decodes it; its
		// size must equal the panel's exactly.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(written(out)));
		GraphPanel panel = lattice(frame);
		assertEquals("screenshot.png", proposed);
		assertEquals(panel.getWidth(), image.getWidth());
		assertEquals(panel.getHeight(), image.getHeight());
	}
}
