import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the "Deselect mark" action.
 * This class is invoked to render the rule box of the selected node invisible.
 *
 */
final class DeselectRowListener implements ActionListener{
	
	private GraphPanel panel;
	
	DeselectRowListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Renders the targeted rule box invisible.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){	
		// Only the rule box is hidden; the node's label box keeps its current visibility.
		panel.ruleBoxes[panel.selectedNode].visible = false;		
		panel.repaint();
	}
}
