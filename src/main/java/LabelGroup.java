import java.util.ArrayList;

/**
 * Holds real-world coordinates for the label boxes.
 * This class holds the bounding box coordinates for labels together with their items.
 *
 */
final class LabelGroup{
    
        LabelGroup(GraphPanel panel){
        }

	String[] labelTexts;
	double minX, minY;
	double width, height;
        boolean visible = false;
        
        /**
         * Same bounds as LabelBox plus items; starts hidden, and items starts null.
         */
        ArrayList items;
}
