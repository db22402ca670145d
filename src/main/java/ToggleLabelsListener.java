import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Handles the check box menu item that sets the edge degree.
 * When invoked, the degree of every edge is set from the check box state
 * and the selection state of all edges and nodes is reset.
 *
 */
final class ToggleLabelsListener implements ActionListener{
	
	private GraphPanel panel;
	private final JCheckBoxMenuItem menuItem;
	
	ToggleLabelsListener(GraphPanel pane, JCheckBoxMenuItem item){
		panel = pane;
		
		menuItem = item;
		
	}
	@Override
	public final void actionPerformed(ActionEvent e){
		final int degree;
		
		if(menuItem.isSelected()){
			degree = 2;
		}
		else{
			degree = 0;
		}

		// Changing the degree also clears every edge selection and each node's hits,
		// upstreamMarked and downstreamMarked flags, so earlier selections do not carry over.
		for(int i=0, j=panel.edges.length; i<j; i++){
			panel.edges[i].degree = degree;
			panel.edges[i].selected = false;
		}
		
		for(int i=0, j=panel.nodes.length; i<j; i++){ 
			panel.nodes[i].hits = 0;
			panel.nodes[i].upstreamMarked = false;
			panel.nodes[i].downstreamMarked = false;
		}

		panel.repaint();
	}
}
