import java.util.ArrayList;

/**
 * Stores node geometric properties.
 * This class is a data structure for storing node drawing information.
 * 
 * NodeDrawInfo objects are intended to contain the following information:
 * 
 * <ul>
 * <li>centerX: x-coordinate of the center of the node
 * <li>centerY: y-coordinate of the center of the node
 * <li>homeY: the y-coordinate the node snaps back to when dragged near it
 * <li>order: the sequence in which the node appears on its stratum (from left to right)
 * <li>extentIndices: the indices of the attribute values in the node's concept
 * <li>intentIndices: the indices of the objects in the node's concept
 * <li>ruleValues: per decision value, the rule values set on the node
 * <li>ruleFlags: per decision value, whether each rule value is shown
 * <li>edgeIndices: the indices of the edges to the node's lower covers
 * <li>diameter: the diameter of the node
 * <li>depth: the stratum of the node (where zero is the top stratum)
 * <li>hits: 1 draws the node red with a thick outline; 0 and 2 draw it plain
 * <li>upstreamMarked: true when the node is the selected node or above it
 * <li>downstreamMarked: true when the node is the selected node or below it
 * </ul>
 * 
 */
final class NodeDrawInfo{
	
	double centerX;
	double centerY;
        double homeY;
        int order;

	int[] extentIndices;
	int[] intentIndices;
	
        int diameter;
        int depth;
	/**
	 * Hover and selection set it; ToggleLabelsListener resets it to 0 along with upstreamMarked
	 * and downstreamMarked.
	 */
	int hits = 0;

	ArrayList ruleValues;
	
	ArrayList ruleFlags;

	int[] edgeIndices;
        
        boolean upstreamMarked;
        boolean downstreamMarked;
 
        /**
         * Sets nothing: arrays and lists stay null and numbers zero until the panel fills them.
         */
        NodeDrawInfo(GraphPanel panel){
	}
}
