import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles repainting.
 * 
 *
 */
final class RepaintListener implements ActionListener{
	
	private GraphPanel panel;
	
	RepaintListener(GraphPanel pane){
		panel = pane;
	}
	
	/**
	 * Updates node layouts as well as their labels.
	 * 
	 * param e The <code>ActionEvent</code> object.
	 * @see ActionListener#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Layout is recomputed first so that the repaint draws the updated node positions and
		// labels.
		panel.layoutNodes();
		panel.repaint();
	}
}
