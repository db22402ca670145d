import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles clicks on the "clear selection" button.
 * When invoked, this class makes all labels invisible.
 *
 */
final class ClearSelectionListener implements ActionListener{
	
	private GraphPanel panel;
	
	ClearSelectionListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Handles the clicking on the "clear selection" button.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		int i, j;
		
		// Only visibility flags change; ruleBoxIds and labelBoxIds are left untouched, so the
		// show-selection button can show them again.
		for(i=0, j=panel.nodes.length; i<j; i++) panel.ruleBoxes[i].visible = false;
		for(i=0, j=panel.nodes.length; i<j; i++) panel.labelBoxes[i].visible = false;
		
		panel.repaint();
	}
}
