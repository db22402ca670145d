import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the "deselect mark" action.
 * This class is invoked to render the labels of the selected node invisible.
 *
 */
final class DeselectObjectListener implements ActionListener{
	
	private GraphPanel panel;
	
	DeselectObjectListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Renders the targeted marks invisible.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		
		//Both labels of the selected node are made invisible.
		
		panel.ruleBoxes[panel.selectedNode].visible = false;
		panel.labelBoxes[panel.selectedNode].visible = false;
		// A repaint is required because only flags changed; selectedNode must index both ruleBoxes
		// and labelBoxes.
		panel.repaint();
	}
}
