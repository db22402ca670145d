/*
 * Checks the frame as it starts and the loading of CSV files, through loadCsv on the event thread
 * and through the first menu item. A load puts a GraphPanel where the drop hint was and opens the
 * rule window with one tab per decision value; a second load replaces both. The open menu is
 * driven by a JFileChooser whose showOpenDialog returns a chosen answer. Bad files are loaded with
 * later, so each error dialog can be answered while loadCsv's result is awaited; another test
 * compares UTF-8 and Shift_JIS input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.Test;

/** J1 start and J2 open a CSV. */
public class StartAndLoadTest extends GuiTest {

	@Test
	public void startShowsTheMenuWithBothExportsDisabled() throws Exception {
		CsvLatticeFrame frame = openFrame();
		edt(() -> {
			assertTrue(frame.isShowing());
			assertEquals("形式概念ラフ集合分析", frame.getTitle());
			JMenuBar bar = frame.getJMenuBar();
			JMenu file = bar.getMenu(0);
			assertEquals("ファイル", file.getText());
			assertEquals("開く", file.getItem(0).getText());
			JMenu export = (JMenu) file.getItem(1);
			assertEquals("出力", export.getText());
			assertEquals("決定ルールを出力", export.getItem(0).getText());
			assertEquals("ハセ図を出力", export.getItem(1).getText());
			assertFalse(export.getItem(0).isEnabled());
			assertFalse(export.getItem(1).isEnabled());
			// Before any load, the first label in the content pane carries the drag hint.
			assertTrue(find(frame.getContentPane(), JLabel.class).get(0).getText().contains("CSVファイルをドラッグ"));
		});
	}

	@Test
	public void loadShowsTheLatticeAndOneRuleTabPerDecisionAndReplacesThemOnTheNextLoad() throws Exception {
		CsvLatticeFrame frame = loaded(csv("fruit.csv", FRUIT, "UTF-8"));
		GraphPanel first = lattice(frame);
		edt(() -> {
			// The fruit table gives 18 concepts, one node each.
			assertEquals(18, first.nodes.length);
			assertTrue(first.isShowing());
			JMenu export = (JMenu) frame.getJMenuBar().getMenu(0).getItem(1);
			assertTrue(export.getItem(0).isEnabled() && export.getItem(1).isEnabled());
			DecisionRuleFrame rules = ruleFrame();
			assertEquals("決定ルール", rules.getTitle());
			assertEquals(2, rules.tabbedPane.getTabCount());
			assertEquals("class:yes", rules.tabbedPane.getTitleAt(0));
			assertEquals("class:no", rules.tabbedPane.getTitleAt(1));
		});
		edt(() -> {
			try {
				// a has values 1 and 2 and d has p, q and r, so the lattice has 4 nodes (all
				// objects, x, y with z, none) and the rule window has three tabs, with d:r last.
				assertTrue(frame.loadCsv(csv("three.csv", "n,a,d\nx,1,p\ny,2,q\nz,2,r\n", "UTF-8")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		GraphPanel second = lattice(frame);
		edt(() -> {
			assertNotSame(first, second);
			// Only one GraphPanel remains, so the old one was removed rather than left beside the
			// new.
			assertEquals(1, find(frame.getContentPane(), GraphPanel.class).size());
			assertEquals(4, second.nodes.length);
			assertEquals(3, ruleFrame().tabbedPane.getTabCount());
			assertEquals("d:r", ruleFrame().tabbedPane.getTitleAt(2));
		});
	}

	@Test
	public void theOpenMenuLoadsTheClickedFileOnlyWhenTheDialogApprovesIt() throws Exception {
		CsvLatticeFrame frame = openFrame();
		File file = csv("fruit.csv", FRUIT, "UTF-8");
		// Cancel first, then approve: after cancel no lattice may appear, and after approve the
		// file is loaded.
		for (int choice : new int[] {JFileChooser.CANCEL_OPTION, JFileChooser.APPROVE_OPTION}) {
			frame.fileChooser = new JFileChooser() {
				@Override
				public int showOpenDialog(Component parent) {
					setSelectedFile(file);
					return choice;
				}
			};
			// edt is enough here because the overridden chooser returns at once and a valid file
			// opens no dialog.
			edt(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
			assertEquals(choice == JFileChooser.APPROVE_OPTION, lattice(frame) != null);
		}
	}

	@Test
	public void shiftJisReadsTheSameValuesAsUtf8() throws Exception {
		String table = "名前,色,大きさ,結果\n一,赤,大,良い\n二,青,小,悪い\n三,赤,小,良い\n";
		List<String> utf8 = shownTexts(loaded(csv("utf8.csv", table, "UTF-8")));
		// The same table in two encodings must give the same box texts and tab titles in the same
		// order, so the Shift_JIS bytes must be read as the same characters.
		List<String> shiftJis = shownTexts(loaded(csv("sjis.csv", table, "Shift_JIS")));
		assertTrue(utf8.contains("色:赤") && utf8.contains("結果:良い") && utf8.contains("三"));
		assertEquals(utf8, shiftJis);
	}

	private static List<String> shownTexts(CsvLatticeFrame frame) throws Exception {
		GraphPanel panel = lattice(frame);
		return onEdt(() -> {
			List<String> texts = new ArrayList<>();
			for (int i = 0; i < panel.nodes.length; i++) {
				texts.addAll(List.of(panel.ruleBoxes[i].labelTexts));
				texts.addAll(List.of(panel.labelBoxes[i].labelTexts));
			}
			DecisionRuleFrame rules = ruleFrame();
			for (int i = 0; i < rules.tabbedPane.getTabCount(); i++) texts.add(rules.tabbedPane.getTitleAt(i));
			// Both windows are disposed so that the next ruleFrame lookup finds only the next
			// load's rule window.
			frame.dispose();
			rules.dispose();
			return texts;
		});
	}

	@Test
	public void badFilesAreRejectedWithTheirOwnMessageAndLoadNothing() throws Exception {
		StringBuilder elevenRows = new StringBuilder("n,a,d\n");
		// Ten data rows, o0 to o9, under the header: eleven lines in all.
		for (int i = 0; i < 10; i++) elevenRows.append("o").append(i).append(",x,y\n");
		String[][] cases = {
			{"fruit", FRUIT, "不正なファイル:CSVファイルではありません。"},
			{"fruit.txt", FRUIT, "不正なファイル:拡張子がCSVではありません。"},
			{"width.csv", "n,a,d\no1,x,y\no2,x\n", "不正なCSVファイル:CSVファイルの属性数が不正です。"},
			{"header.csv", "n,a,d\n", "不正なCSVファイル:CSVファイルのオブジェクト数が不正です。"},
			{"rows.csv", elevenRows.toString(), "大きすぎるCSVファイル:配布板では属性値の数とサンプルの数がそれぞれ10以下に制限されています。"},
			{"columns.csv", "n,a,b,c,d,e,f,g,h,i,j\no,1,1,1,1,1,1,1,1,1,1\n", "大きすぎるCSVファイル:配布板では属性値の数とサンプルの数がそれぞれ10以下に制限されています。"},
		};
		// One frame receives every bad file in turn, so a rejection must leave it as it was.
		CsvLatticeFrame frame = openFrame();
		for (String[] c : cases) {
			File file = csv(c[0], c[1], "UTF-8");
			// later because loadCsv opens a modal dialog on the event thread; load.get then waits
			// for its return value after the dialog is answered.
			FutureTask<Boolean> load = later(() -> frame.loadCsv(file));
			assertEquals(c[0], c[2], answer(JOptionPane.OK_OPTION));
			assertFalse(c[0], load.get());
		}
		// After all six rejections nothing is loaded: no lattice, no rule window, and the rule
		// export is still disabled.
		assertNull(lattice(frame));
		assertNull(ruleFrame());
		assertFalse(onEdt(() -> ((JMenu) frame.getJMenuBar().getMenu(0).getItem(1)).getItem(0).isEnabled()));
	}
}
