/*
 * Builds, for the column of attributeFlags chosen by level, a list of distinct column sets, each
 * with a count and the rows that produced it. The constructor copies the arrays into lists and
 * runs buildLevel once. buildLevel sends the data through four steps. computeCandidateIntents
 * picks the rows flagged in that column and finds, for each, the columns it has that each other
 * row lacks. removeDuplicates trims these to minimal sets, combineCandidates joins each row's
 * sets, and addConcepts merges equal results across rows. The getters expose the lists filled by
 * that single run.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Creates the concepts of a level lattice for one attribute.
 *
 */
final class LevelLatticeBuilder{
	
	/**
	 * concepts, conceptCounts and conceptSources are parallel by index; candidates is parallel to
	 * the per-row lists built inside buildLevel.
	 */
	private ArrayList	objects,
				attributeRows,
				objectIntents,
				attributeNames,
				attributeObjects,
                                candidates,
                                removed,
                                remaining,
                                concepts,
                                conceptCounts,
                                conceptSources;
	
	/**
	 * Column of attributeFlags whose true entries pick the candidate rows.
	 */
	private int level;
	
        /**
         * Orders lists by size so removeDuplicates meets shorter sets first.
         */
        private SizeComparator sizeComparator;

        /**
         * Calculates a set of level lattice objects.
         * This constructor calculates an entire set of level lattice nodes.
         * 
         * @param objectNames rows of the relation table
         * @param attributeTable columns of the relation table
         * @param objectFlags booleans in the relation table
         * @param level the index of the attribute the level lattice is built for
         */
        LevelLatticeBuilder(String objectNames[], String[][] attributeTable, Boolean objectFlags[][], String[] attributeNameList, Boolean[][] attributeFlags, int level){
		objects = new ArrayList();
		attributeRows = new ArrayList();
		objectIntents = new ArrayList();
		attributeNames = new ArrayList();
		attributeObjects = new ArrayList();
                candidates = new ArrayList();
                removed = new ArrayList();
                remaining = new ArrayList();
                concepts = new ArrayList();
                conceptCounts = new ArrayList();
                conceptSources = new ArrayList();
                
		this.level = level;
		
		//Copy the row and column headers and
		//convert them from arrays to arraylists.
		objects.addAll(Arrays.asList(objectNames));
                // attributeRows is only read for its size, which gives the number of columns
                // compared in computeCandidateIntents.
                for(int i = 0, length = attributeTable.length; i < length; i++){
                    attributeRows.add(new ArrayList(Arrays.asList(attributeTable[i])));
                }
                for(int i = 0, length = objectFlags.length; i < length; i++){
			objectIntents.add(new ArrayList(Arrays.asList(objectFlags[i])));
		}
		attributeNames.addAll(Arrays.asList(attributeNameList));
                // attributeObjects is read as one row per object, indexed by object and then by
                // level.
                for(int i = 0, length = attributeFlags.length; i < length; i++){
			attributeObjects.add(new ArrayList(Arrays.asList(attributeFlags[i])));
		}
		
		sizeComparator = new SizeComparator();
                
                // Must follow all the copies above, since it reads every list filled here.
                buildLevel(this.level);
	}
	
	/**
	 * Gets all concepts
	 * @return concepts in the partial lattice
	 */
	protected final ArrayList<ArrayList<Integer>> getConcepts(){
		return concepts;
	}
	
	/**
	 * Entry k counts how many candidate rows produced concept k.
	 */
	protected final ArrayList getConceptCounts(){
                return conceptCounts;
	}
        
        /**
         * Entry k lists the candidate row indexes that produced concept k, in order of arrival.
         */
        protected final ArrayList<ArrayList<Integer>> getConceptSources(){
                return conceptSources;
	}
        
        /**
         * Rows flagged in the level column, minus those dropped in computeCandidateIntents.
         */
        protected final ArrayList getCandidates(){
                return candidates;
	}
	
	private void buildLevel(int index){
		ArrayList upperIntents, lowerIntents;
                
		lowerIntents = new ArrayList();
                
		upperIntents = computeCandidateIntents(index);
                
		// Each candidate's difference sets are trimmed first, so combineCandidates works on
		// minimal sets only.
		for(int i = 0, length = upperIntents.size(); i < length; i++){
                    removeDuplicates((ArrayList)upperIntents.get(i));
		}
                
                for(int i = 0, length = upperIntents.size(); i< length; i++){
                    // One entry per candidate, in the order of candidates, which addConcepts
                    // relies on to credit the right row.
                    lowerIntents.add(combineCandidates((ArrayList)upperIntents.get(i)));
                }
                
		addConcepts(lowerIntents);
	}
	
	/**
	 * Finds level lattice candidates.
	 * @return returns buffered upper intents
	 */
	private ArrayList computeCandidateIntents(int index){
                for(int i = 0, length = objects.size(); i < length; i++){
                    if((Boolean)((ArrayList)attributeObjects.get(i)).get(index)){
                        candidates.add(i);
                    }
                }
                
                // A candidate is dropped when a row with the same flag row lacks the level column,
                // because no column separates the two; rows of equal length are compared position
                // by position. A candidate can enter removed several times, and removeAll drops
                // every copy.
                for(int i = 0, length = candidates.size(); i < length; i++){
                    for(int j = 0, length1 = objects.size(); j < length1; j++){
                        ArrayList left = (ArrayList)objectIntents.get((Integer)candidates.get(i));
			ArrayList right = (ArrayList)objectIntents.get(j);
                        
                        boolean sameSet;
                        
                        if(left.size() == right.size()){
                            sameSet = true;
                            
                            final int rightSize = right.size();
                            for(int k = 0; k < rightSize; k++){
                                if(left.get(k) != right.get(k)){
                                    sameSet = false;
                                    break;
                                }
                            }
                        }
                        else{
                            sameSet = false;
                        }
                        if(sameSet){
                            if(!((Boolean)((ArrayList)attributeObjects.get(j)).get(index)).booleanValue()){
                                removed.add(candidates.get(i));
                            }
                        }
                    }
                }
                
                candidates.removeAll(removed);
                
                // remaining ends up as exactly the rows lacking the level column; removed rows
                // belong to neither group.
                for(int i = 0, length = objects.size(); i < length; i++){
                    remaining.add(i);
                }
                
                remaining.removeAll(removed);
                remaining.removeAll(candidates);
                
                // For each candidate and each remaining row, collects the columns the candidate
                // has and that row lacks. Example: candidate flags [T,T,F] against [T,F,F] give
                // [1]. The result holds one list per candidate, each with one set per remaining
                // row.
                ArrayList differences = new ArrayList();
                for(int i = 0, length = candidates.size(); i < length; i++){
                    ArrayList candidateDifferences = new ArrayList();
                    for(int j = 0, length2 = remaining.size(); j < length2; j++){
                        ArrayList difference = new ArrayList();
                        for(int k = 0, length3 = attributeRows.size(); k < length3; k++){
                            if(  ((Boolean)((ArrayList)objectIntents.get((Integer)candidates.get(i))).get(k)).booleanValue() &&
                               !((Boolean)((ArrayList)objectIntents.get((Integer)remaining.get(j))).get(k)).booleanValue()    ){
                                difference.add(k);
                            }
                        }
                        candidateDifferences.add(difference);
                    }
                    differences.add(candidateDifferences);
                }
                
		return differences;
	}
	
	/**
	 * Sorts v by size, then drops any later set that contains an earlier one, so only minimal sets
	 * stay. Example: [[1,2],[1],[2,3]] sorts to [[1],[1,2],[2,3]] and becomes [[1],[2,3]]. Equal
	 * sets keep one copy, and an empty set removes all others.
	 */
	private void removeDuplicates(ArrayList v){
                
		Collections.sort(v, sizeComparator);
                
		for(int i = 0; i < v.size(); i++){
			// j runs from the end, so removing v[j] shifts no entry still to be checked.
			for(int j = v.size() - 1; j > i; j--){
				if(LatticeBuilder.isSubset((ArrayList)v.get(j), (ArrayList)v.get(i))){
					v.remove(j);
				}
			}
		}
	}
	
	/**
	 * Example: [[1,2],[3]] gives [[1,3],[2,3]]. An empty v, when no row lacks the level column,
	 * gives one empty set.
	 */
	private ArrayList combineCandidates(ArrayList v){
		// Every returned set shares at least one element with each set in v. If v holds only an
		// empty set, the result is empty and the row adds no concept.
		ArrayList newSet;
                
                newSet = new ArrayList();
		if(v.isEmpty()){
			newSet.add(new ArrayList());
			return newSet;
		}
		
		// Starts from one singleton for each element of the first set.
		for(int i = 0, length = ((ArrayList)v.get(0)).size(); i < length; i++){
			ArrayList temp = new ArrayList();
			temp.add(((ArrayList)v.get(0)).get(i));
			newSet.add(temp);
		}
		// A partial set already inside v[i] shares an element with it and is kept as is; any other
		// one is extended. Only the length1 entries present before the pass are visited, so sets
		// appended during the pass are not revisited.
		for(int i = 1, length = v.size(); i < length; i++){
			for(int j = 0, length1 = newSet.size(); j < length1; j++){
				if(!LatticeBuilder.isSubset(((ArrayList)v.get(i)), (ArrayList)newSet.get(j))){
                                    extendCandidates(((ArrayList)v.get(i)),(ArrayList)newSet.get(j), newSet);
				}
			}
			// Pruning after each pass keeps only minimal sets before the next set is joined.
			removeDuplicates(newSet);
		}
                
		return newSet;
	}
	
	/**
	 * Grows left in place with right's first element and appends to temp a copy of the original
	 * left plus each further element of right. Example: right [3,4] and left [1] make left [1,3]
	 * and append [1,4]. right is never empty here, because removeDuplicates leaves an empty set
	 * alone in v.
	 */
	private static void extendCandidates(ArrayList right, ArrayList  left, ArrayList temp){
		ArrayList newLeft;
	
                newLeft = new ArrayList();
		
		// The copy is taken before left changes, so the appended sets build on the original left.
		newLeft.addAll(left);
		
		if(left.indexOf(right.get(0)) == -1){
			left.add(right.get(0));
		}	
		for(int i = 1, length = right.size(); i < length; i++){
			ArrayList hold = new ArrayList();
			hold.addAll(newLeft);
			if(hold.indexOf(right.get(i)) == -1){
                            hold.add(right.get(i));
                        }
                        temp.add(hold);
		}
	}
	
	/**
	 * Because index i of lowerIntents matches index i of candidates, each set is credited to the
	 * row that produced it. Equal sets from several rows become one concept with a higher count
	 * and several sources.
	 */
	private void addConcepts(ArrayList lowerIntents){
                for(int i = 0, length = lowerIntents.size(); i < length; i++){
			for(int j = 0, length1 = ((ArrayList)lowerIntents.get(i)).size(); j < length1; j++){
				boolean isNewSet = true;

                                for(int k = 0, length2 = concepts.size(); k < length2; k++){
                                    // Compared as sets, so [1,3] and [3,1] are the same rule.
                                    if(LatticeBuilder.isSameSet((ArrayList)((ArrayList)lowerIntents.get(i)).get(j), (ArrayList)concepts.get(k))){
                                        conceptCounts.set(k, ((Integer)conceptCounts.get(k)).intValue() + 1);
                                        ((ArrayList)conceptSources.get(k)).add(candidates.get(i));
                                        isNewSet = false;
                                        break;
                                    }
                                }
                                if(isNewSet){
                                    concepts.add(((ArrayList)lowerIntents.get(i)).get(j));
                                    conceptCounts.add(1);
                                    ArrayList temp = new ArrayList();
                                    temp.add(candidates.get(i));
                                    conceptSources.add(temp);
				}
			}
		}
	}
}
