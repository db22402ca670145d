/**
 * Holds real-world coordinates for the label boxes.
 * This class holds the bounding box coordinates for labels.
 *
 */
final class LabelBox{
    
        LabelBox(GraphPanel panel){
        }

	String[] labelTexts;
	double minX, minY;
	double width, height;
        /**
         * Boxes start hidden; the selection listeners toggle this flag.
         */
        boolean visible = false;
}
