/*
 * Exercises the GraphPanel's mouse handling by dispatching synthetic MouseEvent and
 * MouseWheelEvent objects on the event thread, then reading the panel's node, edge and box fields
 * directly. Coordinates come from node centres and box corners of the fruit lattice, so each event
 * lands on a known target. Each press or click is preceded by a MOUSE_MOVED at the same point, the
 * hover that sets a node's hits. The tests cover hover and click highlighting, a node drawn over a
 * rule box, dragging a node, a box or the whole drawing, wheel zoom, and rescaling when the frame
 * shrinks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import org.junit.Test;

/** J6: the lattice view by mouse, through events dispatched to the GraphPanel. */
public class LatticeMouseTest extends GuiTest {

	/**
	 * x and y are truncated toward zero, so a centre of 120.7 is sent as 120; modifiers are 0 and
	 * the click count is 1.
	 */
	static void mouse(GraphPanel panel, int id, double x, double y, int button) throws Exception {
		edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, (int) x, (int) y, 1, false, button)));
	}

	@Test
	public void hoverMarksAndAClickHighlightsTheNodeWithItsAncestorsAndDescendants() throws Exception {
		GraphPanel panel = lattice(loaded(csv("fruit.csv", FRUIT, "UTF-8")));
		// Object indices per concept, in the same index order as panel.nodes; the comparison below
		// depends on that.
		ArrayList objectsOf = new LatticeBuilder(LatticeRulesTest.OBJECTS, LatticeRulesTest.ATTRIBUTES,
				LatticeRulesTest.FLAGS).getIntents();
		NodeDrawInfo size = panel.nodes[1];
		mouse(panel, MouseEvent.MOUSE_MOVED, size.centerX, size.centerY, 0);
		assertEquals(1, size.hits);
		mouse(panel, MouseEvent.MOUSE_CLICKED, size.centerX, size.centerY, MouseEvent.BUTTON1);
		ArrayList selected = (ArrayList) objectsOf.get(1);
		int marked = 0;
		for (int i = 0; i < panel.nodes.length; i++) {
			ArrayList objects = (ArrayList) objectsOf.get(i);
			// Related means the node's object set contains the clicked node's set or lies inside
			// it: an ancestor, a descendant or the node itself.
			boolean related = objects.containsAll(selected) || selected.containsAll(objects);
			assertEquals("node " + i, related, panel.nodes[i].upstreamMarked || panel.nodes[i].downstreamMarked);
			if (related) marked++;
		}
		// More than two and fewer than all, so the click lights a real neighbourhood rather than
		// nothing or everything.
		assertTrue(marked > 2 && marked < panel.nodes.length);
		for (NodeState edge : panel.edges) {
			// A negative lowerNode marks an edge with no lower end; it has nothing to compare.
			if (edge.lowerNode < 0) continue;
			NodeDrawInfo upper = panel.nodes[edge.upperNode], lower = panel.nodes[edge.lowerNode];
			// An edge is selected exactly when both ends are marked on the same side, both upward
			// or both downward.
			assertEquals(upper.upstreamMarked && lower.upstreamMarked || upper.downstreamMarked && lower.downstreamMarked, edge.selected);
		}

		// A move and a click on empty canvas at (10, 10) clear every mark and set each edge's
		// degree back to 0.
		mouse(panel, MouseEvent.MOUSE_MOVED, 10, 10, 0);
		mouse(panel, MouseEvent.MOUSE_CLICKED, 10, 10, MouseEvent.BUTTON1);
		for (NodeDrawInfo node : panel.nodes) assertFalse(node.upstreamMarked || node.downstreamMarked);
		for (NodeState edge : panel.edges) assertFalse(edge.selected || edge.degree != 0);
	}

	@Test
	public void aClickOnANodeOverARuleBoxSelectsTheNode() throws Exception {
		GraphPanel panel = lattice(loaded(csv("fruit.csv", FRUIT, "UTF-8")));
		LabelGroup box = panel.ruleBoxes[1];
		NodeDrawInfo node = panel.nodes[2];
		// Places the node 3 pixels inside the right edge of rule box 1, level with its middle, so
		// the click point falls inside both.
		node.centerX = box.minX + box.width - 3;
		node.centerY = box.minY + box.height / 2;
		// Hovers the box first and then the node, so the click must pick the node although the box
		// lies under the same point.
		mouse(panel, MouseEvent.MOUSE_MOVED, box.minX + box.width / 2, box.minY + 3, 0);
		mouse(panel, MouseEvent.MOUSE_MOVED, node.centerX, node.centerY, 0);
		mouse(panel, MouseEvent.MOUSE_CLICKED, node.centerX, node.centerY, MouseEvent.BUTTON1);
		assertEquals(2, panel.selectedNode);
	}

	@Test
	public void dragMovesANodeSnappingToItsRowABoxOrTheWholeDrawing() throws Exception {
		GraphPanel panel = lattice(loaded(csv("fruit.csv", FRUIT, "UTF-8")));
		NodeDrawInfo node = panel.nodes[1];
		double x = node.centerX, y = node.centerY;
		mouse(panel, MouseEvent.MOUSE_MOVED, x, y, 0);
		mouse(panel, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
		// Dragging 30 right and 5 down moves the node horizontally only; the 5 pixel vertical
		// offset snaps back to its row.
		mouse(panel, MouseEvent.MOUSE_DRAGGED, x + 30, y + 5, 0);
		assertEquals(x + 30, node.centerX, 1);
		assertEquals(y, node.centerY, 0);
		// At 40 pixels down the node leaves its row and follows the pointer vertically, within a
		// pixel.
		mouse(panel, MouseEvent.MOUSE_DRAGGED, x + 30, y + 40, 0);
		assertEquals(y + 40, node.centerY, 1);
		mouse(panel, MouseEvent.MOUSE_RELEASED, x + 30, y + 40, MouseEvent.BUTTON1);

		LabelGroup box = panel.ruleBoxes[1];
		double boxX = box.minX, boxY = box.minY, nodeX = node.centerX;
		// Pressing inside rule box 1 and dragging by (20, 20) moves the box while its node keeps
		// its x exactly.
		mouse(panel, MouseEvent.MOUSE_MOVED, boxX + 5, boxY + 5, 0);
		mouse(panel, MouseEvent.MOUSE_PRESSED, boxX + 5, boxY + 5, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, boxX + 25, boxY + 25, 0);
		mouse(panel, MouseEvent.MOUSE_RELEASED, boxX + 25, boxY + 25, MouseEvent.BUTTON1);
		assertEquals(boxX + 20, box.minX, 1);
		assertEquals(boxY + 20, box.minY, 1);
		assertEquals(nodeX, node.centerX, 0);

		double otherX = panel.nodes[0].centerX, otherY = panel.nodes[0].centerY;
		// Pressing on empty canvas and dragging by (20, 30) shifts the drawing; node 0 moves by
		// exactly that amount even before a release.
		mouse(panel, MouseEvent.MOUSE_MOVED, 10, 10, 0);
		mouse(panel, MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 30, 40, 0);
		assertEquals(otherX + 20, panel.nodes[0].centerX, 0);
		assertEquals(otherY + 30, panel.nodes[0].centerY, 0);
	}

	@Test
	public void theWheelZoomsAboutTheMiddleAndResizingRescales() throws Exception {
		CsvLatticeFrame frame = loaded(csv("fruit.csv", FRUIT, "UTF-8"));
		GraphPanel panel = lattice(frame);
		NodeDrawInfo node = panel.nodes[1];
		// Half of the private xSize is the zoom centre the assertions measure from.
		double middle = (Integer) field(panel, "xSize") / 2.0;
		double x0 = node.centerX;
		// Rotation 1 shrinks distances from the middle by 10/11 and rotation -1 grows them by
		// 11/10, so a node 110 pixels right of the middle goes to 100 and back to 110.
		edt(() -> panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 500, 400, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
		assertEquals((x0 - middle) * 10 / 11, node.centerX - middle, 1);
		double x1 = node.centerX;
		edt(() -> panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 500, 400, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
		assertEquals((x1 - middle) * 11 / 10, node.centerX - middle, 1);

		double x2 = node.centerX, y2 = node.centerY;
		int width = onEdt(() -> frame.getContentPane().getWidth());
		int height = onEdt(() -> frame.getContentPane().getHeight());
		edt(() -> frame.setSize(frame.getWidth() / 2, frame.getHeight() / 2));
		// The resize reaches the panel through layout, so this polls up to about five seconds
		// until node 1's x changes.
		for (int i = 0; i < 100 && onEdt(() -> node.centerX) == x2; i++) Thread.sleep(50);
		double newWidth = onEdt(() -> frame.getContentPane().getWidth());
		double newHeight = onEdt(() -> frame.getContentPane().getHeight());
		// Coordinates scale by new over old content-pane size: a node at x = 300 in a 1000 wide
		// pane ends at 150 once the pane is 500 wide.
		assertEquals(x2 * newWidth / width, node.centerX, 0.01);
		assertEquals(y2 * newHeight / height, node.centerY, 0.01);
	}
}
