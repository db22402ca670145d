import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles clicks on the "show selection" button.
 * When invoked, this class makes labels of marked objects visible.
 *
 */
final class ShowSelectionListener implements ActionListener{
	
	private GraphPanel panel;
	
	ShowSelectionListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Handles the clicking on the "show selection" button.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		int i, j;
		
		// Everything is hidden first, so only boxes listed in ruleBoxIds and labelBoxIds end up
		// visible; those ids index the box arrays.
		for(i=0, j=panel.nodes.length; i<j; i++) panel.ruleBoxes[i].visible = false;
		for(i=0, j=panel.nodes.length; i<j; i++) panel.labelBoxes[i].visible = false;
		for(i=0, j=panel.ruleBoxIds.length; i<j; i++) panel.ruleBoxes[panel.ruleBoxIds[i]].visible = true;
		for(i=0, j=panel.labelBoxIds.length; i<j; i++) panel.labelBoxes[panel.labelBoxIds[i]].visible = true;
		
		panel.repaint();
	}
}
