/*
 * Checks LatticeBuilder, LevelLatticeBuilder and GraphPanel.computeRuleValues without a window, on
 * small incidence tables built by bits. LatticeBuilder takes object names, one attribute name per
 * column and a row of flags per object. Per concept, its getIntents holds object indices and its
 * getExtents holds attribute indices. LevelLatticeBuilder adds decision columns and the index of
 * one decision, and returns that decision's rules as attribute lists with match counts and source
 * objects. The last test feeds those rules to a GraphPanel and compares the colouring it stores
 * with the lattice's object sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The rules the jobs rest on: the concept lattice, the decision rules and their colouring.
 */
public class LatticeRulesTest {
	// fruit.csv as CsvLatticeFrame encodes it: one column per "column:value", one row per object.
	static final String[] OBJECTS = {"o1", "o2", "o3", "o4", "o5", "o6"};
	/**
	 * Column order the flag strings index into: 0 red, 1 blue, 2 green, 3 S, 4 L, 5 round, 6
	 * square.
	 */
	static final String[][] ATTRIBUTES = {{"color:red"}, {"color:blue"}, {"color:green"}, {"size:S"},
			{"size:L"}, {"shape:round"}, {"shape:square"}};
	/**
	 * One string per object; o1's 1001010 sets columns 0, 3 and 5, that is red, S and round.
	 */
	static final Boolean[][] FLAGS = bits("1001010", "1000101", "0101010", "0100110", "0011001", "1001001");
	static final String[] DECISIONS = {"class:yes", "class:no"};
	/**
	 * Column 0 is class:yes and column 1 class:no, so o1, o3 and o5 are yes.
	 */
	static final Boolean[][] DECISION_FLAGS = bits("10", "01", "10", "01", "10", "01");

	/**
	 * Any character other than '1' becomes false, and each row takes its own string's length.
	 */
	static Boolean[][] bits(String... rows) {
		Boolean[][] table = new Boolean[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			table[i] = new Boolean[rows[i].length()];
			for (int j = 0; j < table[i].length; j++) table[i][j] = rows[i].charAt(j) == '1';
		}
		return table;
	}

	@Test
	public void latticeHasExactlyTheFormalConceptsStrataAndObjectAndAttributeConcepts() {
		// a: o0 o1, b: o0 o2, c: o1 o2
		LatticeBuilder lattice = new LatticeBuilder(new String[] {"o0", "o1", "o2"},
				new String[][] {{"a"}, {"b"}, {"c"}}, bits("110", "101", "011"));
		// Eight concepts for three objects: all, the three pairs, the three singletons and the
		// empty set, in the builder's order. Each attribute list is sorted first, so only its
		// members are compared.
		assertEquals("[[0, 1, 2], [0, 1], [0, 2], [0], [1, 2], [1], [], [2]]", lattice.getIntents().toString());
		String[] attributes = {"[]", "[0]", "[1]", "[0, 1]", "[2]", "[0, 2]", "[0, 1, 2]", "[1, 2]"};
		for (int i = 0; i < attributes.length; i++) {
			ArrayList<Integer> sorted = new ArrayList<>((ArrayList<Integer>) lattice.getExtents().get(i));
			sorted.sort(null);
			assertEquals(attributes[i], sorted.toString());
		}
		// Concept indices grouped by level from top to bottom; the pairs 1, 2 and 4 form the
		// second level.
		assertEquals("[[0], [1, 2, 4], [7, 5, 3], [6]]", lattice.getStrata().toString());
		// Concepts directly below each one; -1 stands for none and appears only for the empty
		// concept 6.
		assertEquals("[[1, 2, 4], [5, 3], [7, 3], [6], [7, 5], [6], [-1], [6]]", lattice.getLowerCovers().toString());
		// the attribute concepts of a, b, c and the object concepts of o0, o1, o2
		assertEquals("[1, 2, 4]", Arrays.toString(lattice.getObjectConcept()));
		// Concept 3 holds o0 alone and carries attributes [0, 1], a and b, as o0's row 110 gives.
		assertEquals("[3, 5, 7]", Arrays.toString(lattice.getAttributeConcept()));
	}

	@Test
	public void lowerCoversLinkNoNodeToOneBelowAnotherOfItsCovers() {
		// A:1 A:0 B:1 B:0 C:0 C:1 of o1 (1,1,0), o2 (0,0,1), o3 (1,0,1), o4 (1,0,0), o5 (0,1,0)
		LatticeBuilder lattice = new LatticeBuilder(new String[] {"o1", "o2", "o3", "o4", "o5"},
				new String[][] {{"A:1"}, {"A:0"}, {"B:1"}, {"B:0"}, {"C:0"}, {"C:1"}},
				bits("101010", "010101", "100101", "100110", "011010"));
		// For each cover from x down to y, no third concept may lie strictly between them, judged
		// by object sets.
		ArrayList<ArrayList> objectsOf = lattice.getIntents();
		for (int x = 0; x < objectsOf.size(); x++) {
			for (Object y : (ArrayList) lattice.getLowerCovers().get(x)) {
				if ((Integer) y < 0) continue;
				for (ArrayList between : objectsOf) {
					assertFalse(x + " > " + y, below(between, objectsOf.get(x)) && below(objectsOf.get((Integer) y), between));
				}
			}
		}
	}

	/**
	 * Strict: upper must hold more objects and all of lower's, so a list is never below itself.
	 */
	static boolean below(ArrayList lower, ArrayList upper) {
		return upper.size() > lower.size() && upper.containsAll(lower);
	}

	@Test
	public void eachConceptListsEachAttributeOnce() {
		LatticeBuilder lattice = new LatticeBuilder(OBJECTS, ATTRIBUTES, FLAGS);
		for (Object attributes : lattice.getExtents()) {
			ArrayList<?> list = (ArrayList<?>) attributes;
			// A duplicate would make the set smaller than the list; the message shows the list.
			assertEquals(list.toString(), new HashSet<>(list).size(), list.size());
		}
		// o1's node: color:red, size:S, shape:round
		assertEquals("[0, 3, 5]", lattice.getExtents().get(lattice.getAttributeConcept()[0]).toString());
	}

	@Test
	public void equalRulesInAnotherOrderAreMergedAndRulesAreMinimal() {
		LevelLatticeBuilder yes = new LevelLatticeBuilder(OBJECTS, ATTRIBUTES, FLAGS, DECISIONS, DECISION_FLAGS, 0);
		// Four minimal yes rules: round with red, round with S, S with blue, and green. Counts
		// give the yes objects each matches, 2 for round with S, and the sources name them: o1 and
		// o3.
		assertEquals("[[5, 0], [5, 3], [3, 1], [2]]", yes.getConcepts().toString());
		assertEquals("[1, 2, 1, 1]", yes.getConceptCounts().toString());
		assertEquals("[[0], [0, 2], [2], [4]]", yes.getConceptSources().toString());
		// o2 differs from the yes rows by {L, square}, {red, L, square} and {red, L}: only the minimal rules stay
		LevelLatticeBuilder no = new LevelLatticeBuilder(OBJECTS, ATTRIBUTES, FLAGS, DECISIONS, DECISION_FLAGS, 1);
		// Two no rules remain: L alone, from o2 and o4, and square with red, from o2 and o6.
		assertEquals("[[4], [6, 0]]", no.getConcepts().toString());
		assertEquals("[[1, 3], [1, 5]]", no.getConceptSources().toString());
	}

	@Test
	public void aTableWithOneDecisionGivesOneRuleWithNoCondition() {
		LevelLatticeBuilder rules = new LevelLatticeBuilder(new String[] {"o1", "o2"}, new String[][] {{"a:x"}, {"a:z"}},
				bits("10", "01"), new String[] {"d:yes"}, bits("1", "1"), 0);
		// With a single decision every object is in the class, so the one rule needs no attribute
		// and covers both objects.
		assertEquals("[[]]", rules.getConcepts().toString());
		assertEquals("[2]", rules.getConceptCounts().toString());
		assertEquals("[[0, 1]]", rules.getConceptSources().toString());
	}

	@Test
	public void aCandidateLikeAnObjectOutsideTheClassIsDropped() {
		// o1 and o2 hold the same conditions but not the same decision
		LevelLatticeBuilder rules = new LevelLatticeBuilder(new String[] {"o1", "o2", "o3"},
				new String[][] {{"a:x"}, {"a:z"}, {"b:y"}}, bits("101", "101", "011"),
				new String[] {"d:yes", "d:no"}, bits("10", "01", "10"), 0);
		// Only o3 stays a candidate, since o1's conditions match o2, a d:no object. Its rule is
		// attribute 1, a:z, alone.
		assertEquals("[2]", rules.getCandidates().toString());
		assertEquals("[[1]]", rules.getConcepts().toString());
		assertEquals("[[2]]", rules.getConceptSources().toString());
	}

	@Test
	public void ruleValuesLightOnlyNodesAndEdgesThatHoldTheRuleSamples() {
		// Built directly, with no frame, so only the rule colouring is exercised.
		GraphPanel panel = new GraphPanel(OBJECTS, ATTRIBUTES, FLAGS, 2, 1000, 800, "fruit.csv");
		ArrayList objectsOfNode = new LatticeBuilder(OBJECTS, ATTRIBUTES, FLAGS).getIntents();
		LevelLatticeBuilder[] rules = new LevelLatticeBuilder[2];
		for (int r = 0; r < 2; r++) {
			rules[r] = new LevelLatticeBuilder(OBJECTS, ATTRIBUTES, FLAGS, DECISIONS, DECISION_FLAGS, r);
			panel.computeRuleValues(r, rules[r].getConcepts(), rules[r].getConceptCounts(), rules[r].getConceptSources());
		}
		int lit = 0;
		for (int r = 0; r < 2; r++) {
			for (int k = 0; k < rules[r].getConcepts().size(); k++) {
				for (int i = 0; i < panel.nodes.length; i++) {
					// Per node, ruleValues holds a list per decision with one value per rule; a
					// positive value equals the rule's count.
					int value = (Integer) ((ArrayList) panel.nodes[i].ruleValues.get(r)).get(k);
					if (value > 0) {
						lit++;
						assertEquals(rules[r].getConceptCounts().get(k), value);
						ArrayList<Integer> held = new ArrayList<>((ArrayList<Integer>) objectsOfNode.get(i));
						held.retainAll(rules[r].getConceptSources().get(k));
						// A lit node must share at least one object with the rule's sources.
						assertTrue("node " + i + " rule " + r + "/" + k, !held.isEmpty());
					}
				}
				for (NodeState edge : panel.edges) {
					int value = (Integer) ((ArrayList) edge.ruleValues.get(r)).get(k);
					// An edge is lit exactly when it has a lower end and both its ends are lit for
					// the same rule.
					boolean bothEnds = edge.lowerNode >= 0
							&& (Integer) ((ArrayList) panel.nodes[edge.upperNode].ruleValues.get(r)).get(k) > 0
							&& (Integer) ((ArrayList) panel.nodes[edge.lowerNode].ruleValues.get(r)).get(k) > 0;
					assertEquals(bothEnds, value > 0);
				}
			}
		}
		// At least one node is lit, so the loops above did not pass over empty data.
		assertTrue(lit > 0);
		// o1's node carries the merged rule shape:round and size:S, found in 2 samples
		assertEquals(2, ((ArrayList) panel.nodes[6].ruleValues.get(0)).get(1));
	}
}
