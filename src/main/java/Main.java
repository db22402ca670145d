/**
 * Entry point of the CSVLattice program.
 * The CSVLattice program graphically lays out a concept lattice.
 * 
 * @see CsvLatticeFrame
 *
 */
public class Main {
	/**
	 * Construction is the whole start-up; the frame reference is not kept.
	 */
	public static void main(String[] args){
		new CsvLatticeFrame();
	}
}
