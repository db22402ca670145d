/*
 * Works the rule table of each decision tab and checks that the lattice sees each change. shown
 * reads the ruleFlags of one decision from every node and edge and requires them to agree, so a
 * flag changed on some elements but not others fails. The table is sorted by its first header, the
 * 表示 column is set through setValueAt, and buttons are found by their labels. The second tab's two
 * sliders are read back from the panel's private hue and transparency arrays. A last test checks
 * the scroll pane's preferred size after a resize.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** J8: the window 決定ルール and what it changes on the lattice. */
public class RuleWindowTest extends GuiTest {

	/** The 表示 value of each rule of decision r, as the nodes and edges of the lattice hold it. */
	static String shown(GraphPanel panel, int r) {
		String nodes = panel.nodes[0].ruleFlags.get(r).toString();
		for (NodeDrawInfo node : panel.nodes) assertEquals(nodes, node.ruleFlags.get(r).toString());
		for (NodeState edge : panel.edges) assertEquals(nodes, ((ArrayList) edge.ruleFlags.get(r)).toString());
		return nodes;
	}

	static JButton button(RuleTablePanel panel, String text) {
		return find(panel, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	@Test
	public void displayTicksButtonsAndSlidersChangeTheLattice() throws Exception {
		GraphPanel panel = lattice(loaded(csv("fruit.csv", FRUIT, "UTF-8")));
		RuleTablePanel yes = onEdt(() -> (RuleTablePanel) ruleFrame().tabbedPane.getComponentAt(0));
		JTable table = find(yes, JTable.class).get(0);
		JTableHeader header = table.getTableHeader();
		edt(() -> {
			Rectangle first = header.getHeaderRect(0);
			// A click on column 0's header sorts the rows, putting color:green first; model row 1
			// must then be found through convertRowIndexToView before it is edited.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
					first.x + 5, first.y + 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(" | color:green | ", table.getValueAt(0, 0));
			// the merged rule shape:round and size:S is rule 1
			int view = table.convertRowIndexToView(1);
			assertEquals(" | shape:round | size:S | ", table.getValueAt(view, 0));
			// Column 3 is the 表示 tick; clearing it turns off flag 1 of decision 0 on every node
			// and edge.
			table.setValueAt(false, view, 3);
			assertEquals("[true, false, true, true]", shown(panel, 0));
			table.setValueAt(true, view, 3);
			assertEquals("[true, true, true, true]", shown(panel, 0));
		});
		edt(() -> button(yes, "全て非表示").doClick(0));
		assertEquals("[false, false, false, false]", shown(panel, 0));
		// The yes tab's button leaves decision 1's flags untouched.
		assertEquals("[true, true]", shown(panel, 1));
		edt(() -> button(yes, "全て表示").doClick(0));
		assertEquals("[true, true, true, true]", shown(panel, 0));

		RuleTablePanel no = onEdt(() -> (RuleTablePanel) ruleFrame().tabbedPane.getComponentAt(1));
		List<JSlider> sliders = find(no, JSlider.class);
		edt(() -> {
			// Slider values become fractions for decision 1 only: 80 gives hue 0.8 and 20 gives
			// transparency 0.2, while decision 0 keeps 0 and 0.5.
			sliders.get(0).setValue(80);
			sliders.get(1).setValue(20);
		});
		float[] hues = (float[]) field(panel, "hues");
		float[] opacities = (float[]) field(panel, "transparencies");
		assertEquals(0.8f, hues[1], 0);
		assertEquals(0.2f, opacities[1], 0);
		assertEquals(0f, hues[0], 0);
		assertEquals(0.5f, opacities[0], 0);
	}

	@Test
	public void resizingTheWindowResizesTheTable() throws Exception {
		loaded(csv("fruit.csv", FRUIT, "UTF-8"));
		DecisionRuleFrame frame = ruleFrame();
		JScrollPane scroll = onEdt(() -> find((RuleTablePanel) frame.tabbedPane.getComponentAt(1), JScrollPane.class).get(0));
		edt(() -> frame.setSize(700, 900));
		// The layout after setSize happens later, so this polls up to about five seconds for the
		// width to reach 660.
		for (int i = 0; i < 100 && onEdt(() -> scroll.getPreferredSize().width) != 660; i++) Thread.sleep(50);
		assertEquals(new Dimension(660, 700), onEdt(scroll::getPreferredSize));
	}
}
