import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class builds a complete concept lattice from a binary relation table. 
 *
 */
class LatticeBuilder{
	
	/**
	 * All per-concept lists are parallel: a concept is one index, used the same way in extents,
	 * intents, strata entries, covers and descendants.
	 */
	private ArrayList	objects,
				attributes,
				objectAttributes,
				extents,
				intents,
				strata,
				lowerCovers,
				upperCovers,
				descendants,
				objectNames,
				attributeNames,
				relationCopy;
				
	/**
	 * Filled by buildNodeInfo; an entry stays -1 when its index never appears in any concept.
	 */
	private int objectConcept[], attributeConcept[];
	
	/**
	 * Constructs a {@link LatticeBuilder LatticeBuilder}.
	 * 
	 * @param rows [in] The rows of the binary relation table.
	 * @param cols [in] The columns of the binary relation table.
	 * @param table [in] The binary relation table representing the contexts provided by this object.
	 */
	LatticeBuilder(String rows[], String cols[][], Boolean table[][]){
		objects = new ArrayList();
		attributes = new ArrayList();
		objectAttributes = new ArrayList();
		extents = new ArrayList();
		intents = new ArrayList();
		strata = new ArrayList();
		lowerCovers = new ArrayList();
		upperCovers = new ArrayList();
		descendants = new ArrayList();
		objectNames = new ArrayList();
		attributeNames = new ArrayList();
		relationCopy = new ArrayList();
		
		//Copy the row and column headers and convert them from arrays to arraylists.
		objects.addAll(Arrays.asList(rows));
		objectNames.addAll(Arrays.asList(rows));
		for(int i=0,j=cols.length; i<j; i++){
			attributes.add(new ArrayList(Arrays.asList(cols[i])));
			attributeNames.add(new ArrayList(Arrays.asList(cols[i])));
		}
		// table is read as [row][column]: it needs one entry per row header, each at least as long
		// as cols.
		for(int i=0,j=table.length; i<j; i++){
			objectAttributes.add(new ArrayList(Arrays.asList(table[i])));
			relationCopy.add(new ArrayList(Arrays.asList(table[i])));
		}

		//Build the entire lattice.
		System.out.println("Making Concept...");
		// Order matters: strata need every concept, connections walk the strata, and node info
		// walks strata plus extents and intents.
		buildConcepts();
		System.out.println("Making Stratum...");
		buildStrata();
		System.out.println("Making Connection...");
		buildConnections();
		System.out.println("Making NodeInfo...");
		buildNodeInfo();
	}
	
	/**
	 * Gets all extents.
	 * 
	 * @return An {@code ArrayList} containing the entire set of extents in the complete concept lattice.
	 */
	protected final ArrayList getExtents(){
		return extents;
	}
	
	/**
	 * Gets all intents.
	 * 
	 * @return An {@code ArrayList} containing the entire set of intents.
	 */
	protected final ArrayList getIntents(){
		return intents;
	}
	
	/**
	 * Gets all strata.
	 * 
	 * @return An {@code ArrayList} containing the entire set of strata.
	 */
	protected final ArrayList getStrata(){
		return strata;
	}
	
	/**
	 * Gets lower covers.
	 * 
	 * 
	 * @return An {@code ArrayList} containing all lower covers.
	 */
	protected final ArrayList getLowerCovers(){
		return lowerCovers;
	}
	
	/**
	 * Gets object concepts.
	 * 
	 * 
	 * @return An array containing the nodes where each object first appears.
	 */
	protected final int[] getObjectConcept(){
		return objectConcept;
	}
	
	/**
	 * Gets upper covers.
	 * 
	 * 
	 * @return An {@code ArrayList} containing all upper covers.
	 */
	protected final ArrayList getUpperCovers(){
		return upperCovers;
	}
	
	/**
	 * Gets descendants.
	 * 
	 * 
	 * @return An {@code ArrayList} containing the list of nodes below each node.
	 */
	protected final ArrayList getDescendants(){
		return descendants;
	}
	
	/**
	 * Gets attribute concepts.
	 * 
	 * @return An array containing the nodes where each attribute first appears.
	 */
	protected final int[] getAttributeConcept(){
		return attributeConcept;
	}
	
	/**
	 * Concept 0 is the top: its intents entry lists every row index and its extents entry is
	 * empty. Columns are then added by falling count of true cells.
	 */
	private void buildConcepts(){
		int numAttributes;
		int maxAttribute;
		boolean used[];
		ArrayList extent, intent;
		
		intent = new ArrayList();
		//Initialize the top concept.
		for(int i=0,j=objects.size(); i<j; i++){
			intent.add(Integer.valueOf(i));
		}
		intents.add(intent);
		extents.add(new ArrayList());
		

		used = new boolean[numAttributes = attributes.size()];
		for(int i=0; i<numAttributes; i++) used[i] = true;
		//Build concepts.
		while((maxAttribute = selectMaxAttribute(used)) != -1){
			used[maxAttribute] = false;
			extent = attributeExtent(maxAttribute);
			intent = new ArrayList();
			intent.add(Integer.valueOf(maxAttribute));
			addConcept(extent, intent);
		}
	}

	/**
	 * Here extent holds row indexes and intent holds column indexes; each row set is stored in
	 * intents and its columns in extents. An existing row set just gains the columns.
	 */
	private void addConcept(ArrayList extent, ArrayList intent){
		//If identical intent exists, add extents.
		for(int i=0,j=intents.size(); i<j; i++){
			if(isSameSet(extent, (ArrayList)intents.get(i))){
				extents.set(i, union((ArrayList)extents.get(i), intent));
				return;
			}
		}

		//Add a new concept.
		extents.add(intent);
		intents.add(extent);

		//Generate potential intents.
		for(int i=0,j=intents.size(); i<j; i++){
			ArrayList left = extent;
			ArrayList right = (ArrayList)intents.get(i);
			ArrayList createdIntent;

			//Form an intersection of the left and right sets.
			createdIntent = new ArrayList();
			final int leftSize = left.size(), rightSize = right.size();
			// Iterates the shorter list; element order does not matter since later comparisons use
			// isSameSet.
			if(leftSize < rightSize){
				for(int k=0; k<leftSize; k++){
					if(right.contains(left.get(k))) createdIntent.add(left.get(k));
				}
			}
			else{
				for(int k=0; k<rightSize; k++){
					if(left.contains(right.get(k))) createdIntent.add(right.get(k));
				}
			}

			//Add new intent if it is not found among existing intents.
			boolean mustAdd = true;
			// Only the first j concepts are checked; a repeat made by a recursive call is merged
			// by the check at the top of addConcept.
			for(int k=0; k<j; k++){
				if(isSameSet(createdIntent, (ArrayList)intents.get(k))){
					mustAdd = false;
					break;
				}	
			}
			if(mustAdd){
				ArrayList extentUnion;
				
				// The new concept gets the columns of both concepts it was formed from.
				extentUnion = union((ArrayList)extents.get(i), intent);
				addConcept(createdIntent, extentUnion);
			}
		}
	}

	/**
	 * Ties go to the lowest index, since only a strictly larger count replaces the pick; -1 means
	 * no used column has a true cell.
	 */
	private int selectMaxAttribute(boolean used[]){
		int count = 0;
		int maxCount = 0;
		int index = -1;
		for(int i=0,j=attributes.size(); i<j; i++){
			if(used[i]){
				for(int k=0,l=objects.size(); k<l; k++){
					if(((Boolean)((ArrayList)objectAttributes.get(k)).get(i)).booleanValue()) count++;
				}
				if(count > maxCount){
					maxCount = count;
					index = i;
				}
				count = 0;
			}
		}
		return index;
	}

	private ArrayList attributeExtent(int attributeIndex){
		ArrayList extent;
		
		extent = new ArrayList();
		for(int j=0,k=objects.size(); j<k; j++){
			if(((Boolean)((ArrayList)objectAttributes.get(j)).get(attributeIndex)).booleanValue()){
				extent.add(Integer.valueOf(j));
			}
		}
		return extent;
	}
	
	/**
	 * Each pass moves the nodes with no strict row superset among those left into the next
	 * stratum, so a stratum is the longest chain from the top. Example: rows
	 * {0,1,2},{0,1},{0},{1},{} give [top],[{0,1}],[{0},{1}],[{}].
	 */
	private void buildStrata(){
		ArrayList currStratum, nextStratum, stratum;

		currStratum = new ArrayList();
		//exclude the top node.
		for(int i=1,j=intents.size(); i<j; i++) currStratum.add(Integer.valueOf(i));
		
		//Start stratum creation with a stratum that contains the top node.
		stratum = new ArrayList();
		stratum.add(Integer.valueOf(0));
		strata.add(stratum);
		while(true){
			nextStratum = new ArrayList();
			for(int i=0,j=currStratum.size(); i<j; i++){
				for(int k=0; k<j; k++){
					if(isStrictSuperset((ArrayList)intents.get(((Integer)currStratum.get(k)).intValue()),
							    (ArrayList)intents.get(((Integer)currStratum.get(i)).intValue()))){
						ArrayList union; 
						
						union = new ArrayList();
						union.add((Integer)currStratum.get(i));
						// union adds index i only when absent, keeping nextStratum free of
						// repeats.
						union = union(union, nextStratum);
						nextStratum = union;
					}
				}
			}
			ArrayList diff = difference(currStratum, nextStratum);
			// Row sets are unique, so diff is empty only once no node is left.
			if(diff.size() == 0) return;
			strata.add(diff);
			currStratum = nextStratum;
		}
	}

	/**
	 * A node's upperCovers list takes in the upperCovers of each node it is linked under, so it
	 * holds every node above it reached so far.
	 */
	private void buildConnections(){
		for(int i=0,j=intents.size(); i<j; i++){
			upperCovers.add(new ArrayList());
			descendants.add(new ArrayList());
			lowerCovers.add(new ArrayList());
		}
		
		//***Build parents***
		
		//Handle parents that are 1 stratum above the current stratum.
		for(int i=0,j=strata.size(); i<j; i++){
			for(int k=0,l=((ArrayList)strata.get(i)).size(); k<l; k++){
				final int currNode;
				
				currNode = ((Integer)(((ArrayList)strata.get(i)).get(k))).intValue();
				// Nodes of the last stratum get -1 in lowerCovers as an end marker; it never
				// matches a node index.
				if(i != j - 1){
					for(int m=0,n=((ArrayList)strata.get(i+1)).size(); m<n; m++){
						final int nextNode;
						
						nextNode = ((Integer)(((ArrayList)strata.get(i+1)).get(m))).intValue();
						// Links to each next-stratum node whose row set lies inside this one;
						// strata run top-down, so currNode's list is complete when copied.
						if(isSubset((ArrayList)intents.get(currNode), (ArrayList)intents.get(nextNode))){
							((ArrayList)lowerCovers.get(currNode)).add(Integer.valueOf(nextNode));
							upperCovers.set(nextNode, union((ArrayList)upperCovers.get(currNode), (ArrayList)upperCovers.get(nextNode)));
							((ArrayList)upperCovers.get(nextNode)).add(Integer.valueOf(currNode));
						}
					}
				}
				else ((ArrayList)lowerCovers.get(currNode)).add(Integer.valueOf(-1));
			}
		}
		
		//Get possible ancestor ranks.
		for(int i=2,j=strata.size(); i<j; i++){
			for(int k=strata.size()-1; k>=0; k--){
				ArrayList possibleAncestors;
				
				for(int m=0,n=((ArrayList)strata.get(k)).size(); m<n; m++){
					if(k > i){
						final int currNode;
						
						currNode = ((Integer)(((ArrayList)strata.get(k)).get(m))).intValue();
						possibleAncestors = difference((ArrayList)strata.get(k-i), (ArrayList)upperCovers.get(currNode));
						for(int p=0,q=possibleAncestors.size(); p<q; p++){
							final int nextNode;
							
							nextNode = ((Integer)possibleAncestors.get(p)).intValue();
							if(isSubset((ArrayList)intents.get(nextNode), (ArrayList)intents.get(currNode))){
								((ArrayList)lowerCovers.get(nextNode)).add(Integer.valueOf(currNode));
								upperCovers.set(currNode, union((ArrayList)upperCovers.get(nextNode), (ArrayList)upperCovers.get(currNode)));
								((ArrayList)upperCovers.get(currNode)).add(Integer.valueOf(nextNode));
								// Nodes below currNode copied its list earlier, so they take the new
								// ancestors too.
								for(int r=0,t=upperCovers.size(); r<t; r++){
									if(((ArrayList)upperCovers.get(r)).contains(Integer.valueOf(currNode))){
										upperCovers.set(r, union((ArrayList)upperCovers.get(r), (ArrayList)upperCovers.get(currNode)));
									}
								}
							}						
						}
					}
				}
			}
		}
				
		//***Build descendants***
		for(int i=strata.size()-1; i>=0; i--){
			int currNode;
		
			for(int j=0,k=((ArrayList)strata.get(i)).size(); j<k; j++){
				currNode = ((Integer)(((ArrayList)strata.get(i)).get(j))).intValue();
				if(i > 0){
					int l=lowerCovers.size();
					for(int m=0; m<l; m++){
						if(((ArrayList)lowerCovers.get(m)).contains(Integer.valueOf(currNode))){
							descendants.set(m, union((ArrayList)descendants.get(currNode), (ArrayList)descendants.get(m)));
							((ArrayList)descendants.get(m)).add(Integer.valueOf(currNode));
						}
					}					
				}
			}
		}
	}
	
	/**
	 * objectConcept is indexed by column and gets the first node, top-down, whose extents entry
	 * holds that column; attributeConcept is indexed by row and gets the first node, bottom-up,
	 * whose intents entry holds it.
	 */
	private void buildNodeInfo(){
		int numAttributes, numObjects, numStrata, assignCount;
		
		//The extents hold indexes of the column headers, the intents those of the row headers.
		numAttributes = objectNames.size();
		numObjects = attributeNames.size();
		numStrata = strata.size();
		objectConcept = new int[numObjects];
		attributeConcept = new int[numAttributes];
		
		//Initialize indexes.
		for(int i=0, length=objectConcept.length; i<length; i++) objectConcept[i] = -1;
		for(int i=0, length=attributeConcept.length; i<length; i++) attributeConcept[i] = -1;
		
		//***Extent assignment***
		assignCount = 0;
		// A column with no true cell is in no extents entry and keeps -1.
		for(int i=0; i<numStrata; i++){
			for(int m=0,n=((ArrayList)strata.get(i)).size(); m<n; m++){
				final int node;
				
				node = ((Integer)(((ArrayList)strata.get(i)).get(m))).intValue();
				for(int p=0,q=((ArrayList)extents.get(node)).size(); p<q; p++){
					final int object;
					
					object = ((Integer)(((ArrayList)extents.get(node)).get(p))).intValue();
					
					//This is the first assignment of this object.
					if(objectConcept[object] == -1){ 
						objectConcept[object] = node;
						assignCount++;
					}
					// These breaks only stop early once every entry is set; they do not change the
					// result.
					if(assignCount >= numObjects) break;
				}
				if(assignCount >= numObjects) break;
			}
			if(assignCount >= numObjects) break;
		}
		
		//***Intent assignment***
		assignCount = 0;
		// Every row is in the top concept, so each row gets a node here.
		for(int i=numStrata-1; i>=0; i--){
			for(int m=0,n=((ArrayList)strata.get(i)).size(); m<n; m++){
				final int node;
				
				node = ((Integer)(((ArrayList)strata.get(i)).get(m))).intValue();
				for(int p=0,q=((ArrayList)intents.get(node)).size(); p<q; p++){
					final int attribute;
					
					attribute = ((Integer)(((ArrayList)intents.get(node)).get(p))).intValue();
					
					//First assignment of this column.
					if(attributeConcept[attribute] == -1){	
						attributeConcept[attribute] = node;
						assignCount++;
					}	
					if(assignCount >= numAttributes) break;
				}
				if(assignCount >= numAttributes) break;
			}
			if(assignCount >= numAttributes) break;
		}
	}
	
	/**
	 * Keeps left whole, then appends elements of right missing from left, in right's order.
	 */
	private static ArrayList union(ArrayList left, ArrayList right){
		ArrayList result;
		
		result = new ArrayList();
		result.addAll(left);
		for(int i=0,j=right.size(); i<j; i++){
			if(!left.contains(right.get(i))) result.add(right.get(i));
		}
		return result;
	}
	
	/**
	 * removeAll drops every equal occurrence, not just the first.
	 */
	private static ArrayList difference(ArrayList left, ArrayList right){
		ArrayList result;
		
		result = new ArrayList();
		result.addAll(left);
		result.removeAll(right);
		return result;
	}
	
	/**
	 * Return true if target contains query.
	 * 
	 * @param target The superset to be tested.
	 * @param query The set to be tested.
	 * @return If query is a subset of target.
	 */
	public static boolean isSubset(ArrayList target, ArrayList query){
		// An empty query is a subset of any list.
		final int querySize = query.size();
		if(target.size() < querySize) return false;
		for(int i=0; i<querySize; i++){
			if(!target.contains(query.get(i))) return false;
		}
		return true;
	}
	
	private static boolean isStrictSuperset(ArrayList target, ArrayList query){
		final int querySize = query.size();
		// Sizes stand for set sizes, so both lists must be free of repeats.
		if(target.size() <= querySize) return false;
		for(int i=0; i<querySize; i++){
			if(!target.contains(query.get(i))) return false;
		}
		return true;
	}
	
	static boolean isSameSet(ArrayList one, ArrayList another){
		// Sizes stand for set sizes, so both lists must be free of repeats.
		final int oneSize = another.size();
		if(one.size() != oneSize) return false;
		for(int i=0; i<oneSize; i++){
			if(!one.contains(another.get(i))) return false;
		}
		return true;
	}
}
