import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Shared helpers of the GUI tests: CSV files in a temporary folder, a real CsvLatticeFrame as Main
 * starts it, work on the event thread, and answers to the program's dialogs.
 */
public abstract class GuiTest {
	static final String FRUIT = "name,color,size,shape,class\n"
			+ "o1,red,S,round,yes\no2,red,L,square,no\no3,blue,S,round,yes\n"
			+ "o4,blue,L,round,no\no5,green,S,square,yes\no6,red,S,square,no\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void disposeWindows() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	File csv(String name, String text, String charset) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(charset));
		return file;
	}

	static CsvLatticeFrame openFrame() throws Exception {
		return onEdt(CsvLatticeFrame::new);
	}

	static CsvLatticeFrame loaded(File file) throws Exception {
		CsvLatticeFrame frame = openFrame();
		edt(() -> {
			try {
				frame.loadCsv(file);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return frame;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Starts work on the event thread without waiting, for work that opens a modal dialog. */
	static <T> FutureTask<T> later(Callable<T> c) {
		FutureTask<T> task = new FutureTask<>(c);
		SwingUtilities.invokeLater(task);
		return task;
	}

	/** Waits for a JOptionPane dialog, answers it with option and returns "title:message". */
	static String answer(int option) throws Exception {
		for (int i = 0; i < 200; i++) {
			String seen = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = find(w, JOptionPane.class).get(0);
						pane.setValue(option);
						return ((JDialog) w).getTitle() + ":" + pane.getMessage();
					}
				}
				return null;
			});
			if (seen != null) return seen;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog was shown");
	}

	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container) c, type));
		}
		return found;
	}

	static GraphPanel lattice(CsvLatticeFrame frame) throws Exception {
		return onEdt(() -> {
			List<GraphPanel> panels = find(frame.getContentPane(), GraphPanel.class);
			return panels.isEmpty() ? null : panels.get(0);
		});
	}

	static DecisionRuleFrame ruleFrame() {
		for (Window w : Window.getWindows()) {
			if (w instanceof DecisionRuleFrame && w.isShowing()) return (DecisionRuleFrame) w;
		}
		return null;
	}

	/** Reads a private field, for state that the program keeps to itself. */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
