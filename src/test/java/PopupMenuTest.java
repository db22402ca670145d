/*
 * Opens the GraphPanel's right-click menus with synthetic mouse events and picks an item by its
 * text. It then checks the visibility flags of rule and label boxes, edge degrees and node
 * positions. choose hovers, clicks BUTTON3 and takes the popup from the first element of
 * MenuSelectionManager's selected path. The canvas menu is reached at points near the top-left
 * corner, node menus at node centres, and box menus just inside a box's corner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/** J7: the right-click menus of the lattice and the *Listener classes behind them. */
public class PopupMenuTest extends GuiTest {

	static void choose(GraphPanel panel, double x, double y, String item) throws Exception {
		LatticeMouseTest.mouse(panel, MouseEvent.MOUSE_MOVED, x, y, 0);
		LatticeMouseTest.mouse(panel, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON3);
		edt(() -> {
			// With no popup showing the selected path is empty and this index access throws.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for (Component c : menu.getComponents()) {
				if (((JMenuItem) c).getText().equals(item)) {
					((JMenuItem) c).doClick(0);
					return;
				}
			}
			fail(item + " is not in the menu");
		});
	}

	static void assertBoxes(GraphPanel panel, boolean rule, boolean label, int node) {
		assertEquals("rule box " + node, rule, panel.ruleBoxes[node].visible);
		assertEquals("label box " + node, label, panel.labelBoxes[node].visible);
	}

	@Test
	public void canvasMenu() throws Exception {
		GraphPanel panel = lattice(loaded(csv("fruit.csv", FRUIT, "UTF-8")));
		int n = panel.nodes.length;
		choose(panel, 10, 10, "すべての情報ウィンドウを表示");
		for (int i = 0; i < n; i++) assertBoxes(panel, true, true, i);
		choose(panel, 10, 10, "すべての情報ウィンドウを非表示");
		for (int i = 0; i < n; i++) assertBoxes(panel, false, false, i);
		choose(panel, 10, 10, "主要な情報ウィンドウのみ表示");
		for (int i = 0; i < n; i++) {
			final int node = i;
			// After the main-only item, a box is visible exactly when its node is listed in
			// ruleBoxIds or labelBoxIds.
			assertBoxes(panel, Arrays.stream(panel.ruleBoxIds).anyMatch(id -> id == node),
					Arrays.stream(panel.labelBoxIds).anyMatch(id -> id == node), i);
		}

		// The item toggles: the first choice sets each edge's degree to 2, the second back to 0.
		choose(panel, 10, 10, "ハッセ図を半透明化");
		for (NodeState edge : panel.edges) assertEquals(2, edge.degree);
		choose(panel, 10, 10, "ハッセ図を半透明化");
		for (NodeState edge : panel.edges) assertEquals(0, edge.degree);

		double x = panel.nodes[3].centerX, y = panel.nodes[3].centerY, boxY = panel.ruleBoxes[3].minY;
		// Dragging the empty canvas by (50, 80) moves node 3 by 50 in x; the reset item then
		// restores its centre and its rule box's y.
		LatticeMouseTest.mouse(panel, MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON1);
		LatticeMouseTest.mouse(panel, MouseEvent.MOUSE_DRAGGED, 60, 90, 0);
		LatticeMouseTest.mouse(panel, MouseEvent.MOUSE_RELEASED, 60, 90, MouseEvent.BUTTON1);
		assertEquals(x + 50, panel.nodes[3].centerX, 0);
		choose(panel, 5, 5, "ノードの配置を初期化");
		assertEquals(x, panel.nodes[3].centerX, 0);
		assertEquals(y, panel.nodes[3].centerY, 0);
		assertEquals(boxY, panel.ruleBoxes[3].minY, 0);
	}

	@Test
	public void nodeRuleBoxAndLabelBoxMenus() throws Exception {
		GraphPanel panel = lattice(loaded(csv("fruit.csv", FRUIT, "UTF-8")));
		assertBoxes(panel, false, false, 0);
		choose(panel, panel.nodes[0].centerX, panel.nodes[0].centerY, "情報ウィンドウを表示");
		assertBoxes(panel, true, true, 0);
		choose(panel, panel.nodes[0].centerX, panel.nodes[0].centerY, "情報ウィンドウを非表示");
		assertBoxes(panel, false, false, 0);

		int ruleNode = panel.ruleBoxIds[0];
		choose(panel, panel.nodes[ruleNode].centerX, panel.nodes[ruleNode].centerY, "情報ウィンドウを表示");
		// Hiding from a rule box's own menu hides only that box and leaves the same node's label
		// box shown.
		choose(panel, panel.ruleBoxes[ruleNode].minX + 5, panel.ruleBoxes[ruleNode].minY + 5, "情報ウィンドウを非表示");
		assertBoxes(panel, false, true, ruleNode);

		// o5's node holds a rule box (color:green) above it and a label box (o5) below it
		int labelNode = panel.labelBoxIds[4];
		assertBoxes(panel, true, true, labelNode);
		choose(panel, panel.labelBoxes[labelNode].minX + 5, panel.labelBoxes[labelNode].minY + 5, "情報ウィンドウを非表示");
		assertBoxes(panel, true, false, labelNode);
	}
}
