import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the "Deselect mark" action.
 * This class is invoked to render the label box of the selected node invisible.
 *
 */
final class DeselectColumnListener implements ActionListener{
	
	private GraphPanel panel;
	
	DeselectColumnListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Renders the targeted label box invisible.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){		
		// Only the label box is hidden; the rule box keeps its state. selectedNode must index
		// labelBoxes.
		panel.labelBoxes[panel.selectedNode].visible = false;
		panel.repaint();
	}
}
