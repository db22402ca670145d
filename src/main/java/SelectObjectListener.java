import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the "select mark" action.
 * This class is invoked to render the labels of the selected node visible.
 *
 */
final class SelectObjectListener implements ActionListener{
	
	private GraphPanel panel;
	
	SelectObjectListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Renders the targeted marks visible.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		
		//Both labels of the selected node are made visible.
		
		panel.ruleBoxes[panel.selectedNode].visible = true;
		// selectedNode is used as is and must index both box arrays when the action fires.
		panel.labelBoxes[panel.selectedNode].visible = true;
		panel.repaint();
	}
}
