import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles clicks on the "select all" button.
 * When invoked, this class makes all labels visible.
 *
 */
final class SelectAllListener implements ActionListener{

	private GraphPanel panel;

	SelectAllListener(GraphPanel pane){
		panel = pane;
	}

	/**
	 * Handles the clicking on the "select all" button.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see	ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		int i, j;

		// Loops run to nodes.length, so ruleBoxes and labelBoxes must hold at least one box per
		// node.
		for(i=0, j=panel.nodes.length; i<j; i++) panel.ruleBoxes[i].visible = true;
		for(i=0, j=panel.nodes.length; i<j; i++) panel.labelBoxes[i].visible = true;

		panel.repaint();
	}
}
