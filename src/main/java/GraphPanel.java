/*
 * Draws a layered lattice of nodes, the edges to their child nodes, and per-node rule and label
 * boxes, and lets the user hover, drag, pan, zoom and highlight it. The constructor passes labels,
 * rules and checks to LatticeBuilder and keeps the per-node index lists it returns. buildGraph
 * turns those lists into NodeDrawInfo, NodeState, LabelGroup and LabelBox objects and builds the
 * popup menus. layoutNodes then places each node by its layer and its position within that layer.
 * paint draws edges, then nodes, then boxes, colouring them from per-rule values that
 * computeRuleValues fills and propagateRule spreads to child nodes. The mouse handlers share the
 * hover and drag index fields, where -1 means none.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

final class GraphPanel
	extends JPanel
	implements
	MouseListener, MouseMotionListener, MouseWheelListener 
{
	/**
	 * Height of one text row in both box kinds. A box's height is this times its row count, and
	 * row i's baseline sits at minY + 20*i + 15.
	 */
	private static final int		labelHeight 	= 20;
	private static final int		labelOffset 	= 10;
	
	/**
	 * Each of these lists is indexed by node number and replaced in the constructor by what
	 * LatticeBuilder returns. Extent entries index rows of rules, intent entries index labels, and
	 * the layers list holds node numbers per layer.
	 */
	private ArrayList				extentIds 		= new ArrayList();
	private ArrayList				intentIds		= new ArrayList();
	private ArrayList				layers			= new ArrayList();
	private ArrayList               childIds		= new ArrayList();
	private ArrayList				upstreamIds		= new ArrayList();
	private ArrayList				downstreamIds	= new ArrayList();
	
	//int [] ruleBoxIds と labelBoxIds を使って回す
	int[]		ruleBoxIds;
	/**
	 * ruleBoxIds is indexed by rule number and labelBoxIds by label number, and each entry is a
	 * node number. buildGraph marks exactly those nodes' boxes visible. computeRuleValues uses
	 * ruleBoxIds to find the node where propagation starts.
	 */
	int[]		labelBoxIds;

	private String[]					labels;
	private String[][]					rules;
	/**
	 * Only handed to LatticeBuilder; nothing else here reads it.
	 */
	private Boolean[][]					checks;
	/**
	 * All four menus are built in buildGraph. mouseClicked picks one from the hover fields when
	 * the right button is clicked.
	 */
	private JPopupMenu					nodeMenu;
	private JPopupMenu					ruleBoxMenu;
	private JPopupMenu					labelBoxMenu;
	private JPopupMenu					canvasMenu;

	/**
	 * nodes, ruleBoxes and labelBoxes are parallel arrays indexed by node number. edges is indexed
	 * by edge number, as assigned in buildGraph.
	 */
	NodeDrawInfo[]							nodes;			// 頂点描画情報
	NodeState[]								edges;			// 辺描画情報
	LabelGroup[]                                    ruleBoxes;     // 情報ウィンドウの枠と中身
	LabelBox[]                           labelBoxes;    // 意図BOXの枠と中身

	// 自身の情報
	// dimension
	private int						xSize;
	/**
	 * Both bounds are set only through setCanvasSize. They size the background, the initial
	 * layout, the zoom shift, and the off-screen checks in paint.
	 */
	private int						ySize;
	private String					title;

	// 状態情報
	private int						mouseX;
	private int						mouseY;
	/**
	 * Hover indices are set by mouseMoved, which leaves at most one of the three at or above 0.
	 */
	private int						hoveredNode;
	private int						hoveredRuleBox;
	private int						hoveredLabelBox;
	/**
	 * Drag indices are copied from the hover fields by mousePressed and reset to -1 by
	 * mouseReleased.
	 */
	private int						dragNode;
	private int						dragRuleBox;
	private int						dragLabelBox;
	/**
	 * Last mouse position seen while dragging. mouseDragged moves objects by the difference from
	 * it and then overwrites it.
	 */
	private int						dragX;
	private int						dragY;
	/**
	 * Package-visible. mouseClicked sets it to the node of whatever is hovered before it shows a
	 * menu or highlights paths.
	 */
	int								selectedNode;
	/**
	 * Node whose hits was set to 1 by hovering, or -1. mouseMoved clears that node's hits when the
	 * hover moves elsewhere.
	 */
	private int						focusedNode;

	// 表示情報
	private float[]					hues;
	/**
	 * Per-rule display arrays of length ruleCount. flags[r] starts false, so rule r is not drawn
	 * until showRule enables it. saturations[r] stays 0 until computeRuleValues sets it.
	 */
	private float[]					saturations;
	private float[]					brightnesses;
	private float[]					transparencies;
	private boolean[]				flags;

	/**
	 * Only stores the size. It neither re-runs layoutNodes nor repaints.
	 */
	protected final void setCanvasSize(int width, int height) {
		xSize = width;
		ySize = height;
	}

	/**
	 * コンストラクタ。
	 * @param ruleCount 		ルール数
	 * @param width 			ウィンドウの幅（ピクセル単位）
	 * @param height 			ウィンドウの高さ（ピクセル単位）
	 */
	GraphPanel(
		String[] labels, String[][] rules, Boolean[][] checks, int ruleCount,
		int width, int height, String title)
	{
		// 自身の情報を代入
		this.setCanvasSize( width, height );
		this.title = title;

		this.labels = labels;
		this.rules = rules;
		this.checks = checks;

		// 描画情報の領域を確保
		hues = new float[ruleCount];
		saturations = new float[ruleCount];
		brightnesses = new float[ruleCount];
		transparencies = new float[ruleCount];
		flags = new boolean[ruleCount];

		// 1. 格子の作成
		LatticeBuilder lattice = new LatticeBuilder(labels, rules, checks);
		// These must all be assigned before buildGraph runs, because it sizes every per-node array
		// from extentIds and indexes the other lists by the same node numbers.
		extentIds = lattice.getExtents();
		intentIds = lattice.getIntents();
		layers = lattice.getStrata();           // 概念をlayerの深さによって分類
		childIds = lattice.getLowerCovers();    // 下概念
		ruleBoxIds = lattice.getObjectConcept();    // ルール情報Boxが所属する概念
		labelBoxIds = lattice.getAttributeConcept();    // 情報ウィンドウラベルが所属する概念

		upstreamIds = lattice.getUpperCovers();     // 上概念
		downstreamIds = lattice.getDescendants();     // 子孫

		buildGraph();
	}

	private void buildGraph() {
		// 2. 表示情報の初期化を行う。
		//    描画情報(hues, brightnesses, transparencies)の値を設定
		final int ruleCount = flags.length;
		// Hues are spread evenly over the colour wheel. With ruleCount 4 they are 0, 0.25, 0.5 and
		// 0.75. When ruleCount is 0 this float division yields infinity, but the loop never uses
		// it.
		final float ruleStep = 1.0f / ruleCount;
		for (int i = 0; i < ruleCount; ++i) {
			hues[i] = ruleStep * i;
			brightnesses[i] = 1.0f;
			transparencies[i] = 0.5f;
		}

		// 全ノード数
		final int nodeCount = extentIds.size();

		// nodesは頂点
		this.nodes = new NodeDrawInfo[nodeCount];
		// Node, rule box and label box objects are created before the loop below, which indexes
		// all three by the same node number.
		for (int i = 0; i < nodeCount; ++i) {
			this.nodes[i] = new NodeDrawInfo(this);
		}

		this.ruleBoxes = new LabelGroup[nodeCount];
		this.labelBoxes = new LabelBox[nodeCount];

		for( int i = 0; i < nodeCount; ++i){
			this.ruleBoxes[i] = new LabelGroup(this);
		}
		for( int i = 0; i < nodeCount; ++i){
			this.labelBoxes[i] = new LabelBox(this);
		}

		for (int i = 0; i < nodeCount; ++i) {

			// The extent size sets the row count of the rule box. The intent size sets the row
			// count of the label box.
			int extSize = ((ArrayList)this.extentIds.get(i)).size();
			int intSize = ((ArrayList)this.intentIds.get(i)).size();
			this.nodes[i].extentIndices = new int [extSize];
			this.nodes[i].intentIndices = new int [intSize];

			// 初期化
			this.ruleBoxes[i].labelTexts = new String[extSize];
			this.labelBoxes[i].labelTexts = new String[intSize];

			// 自身の情報を代入・初期化
			for (int j = 0; j < extSize; ++j) {
				this.nodes[i].extentIndices[j] = (Integer)((ArrayList)this.extentIds.get(i)).get(j);
			}
			for (int j = 0; j < intSize; ++j) {
				this.nodes[i].intentIndices[j] = (Integer)((ArrayList)this.intentIds.get(i)).get(j);
			}
			// 層の深さ、位置を取得
			int layerCount = this.layers.size();
			// Depth is the index of the layer list containing node i, and order is its position in
			// that list. The Integer elements are compared by value through autoboxing. If a node
			// appeared in several layers, the last one would win.
			for (int j = 0; j < layerCount; ++j) {
				if (((ArrayList)this.layers.get(j)).contains(i)) {
					this.nodes[i].depth = j;
					this.nodes[i].order = ((ArrayList)this.layers.get(j)).indexOf(i);
				}
			}

			// 各ルールにおける情報を格納するためのcheckとvalueの初期化

			this.nodes[i].ruleValues = new ArrayList();
			this.nodes[i].ruleFlags = new ArrayList();
			// One empty value list and one flag list per rule slot. computeRuleValues later
			// appends one entry per source entry to them.
			for (int j = 0; j < ruleCount; ++j) {
				// 値
				ArrayList values = new ArrayList();
				this.nodes[i].ruleValues.add(values);
				// 表示ON/OFF
				ArrayList flags = new ArrayList();
				this.nodes[i].ruleFlags.add(flags);
			}

			// 下概念への辺の番号
			this.nodes[i].edgeIndices = new int [((ArrayList)this.childIds.get(i)).size()];

			// 頂点の直径を決める。
			this.nodes[i].diameter = 20;

			/*
			 *  ルール情報ウィンドウの座標を調整する。
			 */
			int lengthMax = 0;
			int length = 0;
			String ruleLabel;

			// ルール情報ウィンドウラベルの中身を書き出す。
			ArrayList indexs = new ArrayList();
			// Collects every rule number whose box belongs to this node. For example, with
			// ruleBoxIds {2,0,2} and i = 2, indexs is [0,2].
			int limit = ruleBoxIds.length;
			for(int a=0; a < limit; a++){
				if( ruleBoxIds[a] == i ){
					indexs.add( a );
				}
			}
			int indexsize = indexs.size();

			// items records which rows k of this box show a rule in indexs. paint draws those rows
			// in red.
			this.ruleBoxes[i].items = new ArrayList();
			for( int k=0; k < extSize; k++ ){
				int num = ((Integer)((ArrayList)this.extentIds.get(i)).get(k)).intValue();
				// The row text is column 0 of the rule's row in rules.
				length = (ruleLabel = rules[num][0]).length();
				this.ruleBoxes[i].labelTexts[k] = ruleLabel;
				if( indexsize > 0 && indexs.contains( num ) ){
					this.ruleBoxes[i].items.add( k );
				}

				if( lengthMax < length ){
					// Width is 8 px per character plus 30 px of padding, so a 10-character longest
					// label gives 110 px. If extSize is 0, width is never set here.
					this.ruleBoxes[i].width = length * 8 + 30;
					lengthMax = length;
				}
			}
			// ルール一覧BoxのY軸の長さを決める
			this.ruleBoxes[i].height = labelHeight * extSize;

			/*
			 *  意図ウィンドウの座標を調整する。
			 */
			lengthMax = 0;
			length = 0;
			String intentionLabel;

			// 意図ウィンドウラベルの中身を書き出す。
			for( int k=0; k < intSize; k++ ){
				// Label box width is 8 px per character plus 20 px, so a 5-character longest label
				// gives 60 px.
				length = (intentionLabel = labels[((Integer)((ArrayList)this.intentIds.get(i)).get(k)).intValue()]).length();
				this.labelBoxes[i].labelTexts[k] = intentionLabel;

				if( lengthMax < length ){
					this.labelBoxes[i].width = length * 8 + 20;
					lengthMax = length;
				}
			}
			// 意図BoxのY軸の長さを決める
			this.labelBoxes[i].height = labelHeight * intSize;
		}

		// 辺の総数
		int lowerIdCount = 0;
		// Total edge count is the sum of all child-list sizes, one edge per parent-child pair.
		for( int i=0; i < nodeCount; i++ ){
			lowerIdCount += ((ArrayList)childIds.get(i)).size();
		}
		this.edges = new NodeState[lowerIdCount];
		for (int i = 0; i < lowerIdCount; ++i) {
			// Edges carry the same per-rule value and flag lists as nodes, filled by
			// computeRuleValues.
			this.edges[i] = new NodeState(this);
			this.edges[i].ruleValues = new ArrayList();
			this.edges[i].ruleFlags = new ArrayList();
			for (int j = 0; j < ruleCount; ++j) {
				// values
				ArrayList values = new ArrayList();
				this.edges[i].ruleValues.add(values);
				// flags
				ArrayList flags = new ArrayList();
				this.edges[i].ruleFlags.add(flags);
			}
		}
		// Edges are numbered node by node in child order. edgeIndices[k] gives the edge index for
		// the k-th child of node i.
		int cNum = 0;
		for( int i=0; i < nodeCount; i++ ){
			int correspondingNodes = ((ArrayList)childIds.get(i)).size();
			for( int k=0; k < correspondingNodes; k++ ){
				this.edges[cNum].upperNode = i;
				this.edges[cNum].lowerNode = ((Integer)((ArrayList)this.childIds.get(i)).get( k )).intValue();
				this.nodes[i].edgeIndices[k] = cNum;
				++cNum;
			}
		}

		// 情報ウィンドウと意図ウィンドウの表示
		int  limitRule = ruleBoxIds.length;
		// Only nodes named in ruleBoxIds or labelBoxIds are marked visible. Nothing here clears
		// visibility for the others.
		for(int t=0; t < limitRule; t++ ){
			this.ruleBoxes[ruleBoxIds[t]].visible = true;
		}
		int limitLabel = labelBoxIds.length;
		for(int t=0; t < limitLabel; t++ ){
			this.labelBoxes[labelBoxIds[t]].visible = true;
		}

		// Runs after depth and order are set, since layoutNodes positions nodes from them.
		layoutNodes();

		// ポップアップメニューの作成
		nodeMenu = new JPopupMenu();
		ruleBoxMenu = new JPopupMenu();
		labelBoxMenu = new JPopupMenu();
		canvasMenu = new JPopupMenu();
		
		// The two hide items for a single rule box and a single label box carry the same text.
		// They are told apart only by the menu they are added to.
		JMenuItem select = new JMenuItem( "すべての情報ウィンドウを表示" );
		JMenuItem main = new JMenuItem( "主要な情報ウィンドウのみ表示");
		JMenuItem unselect = new JMenuItem( "すべての情報ウィンドウを非表示" );
		JMenuItem showNodeBoxes = new JMenuItem( "情報ウィンドウを表示" );
		JMenuItem hideNodeBoxes = new JMenuItem( "情報ウィンドウを非表示" );
		JMenuItem hideRuleBox = new JMenuItem( "情報ウィンドウを非表示" );
		JMenuItem hideLabelBox = new JMenuItem( "情報ウィンドウを非表示" );
		JMenuItem layout = new JMenuItem( "ノードの配置を初期化" );
		JCheckBoxMenuItem transparent = new JCheckBoxMenuItem(
				"ハッセ図を半透明化" );

		select.addActionListener( new SelectAllListener( this ));
		main.addActionListener( new ShowSelectionListener( this ));
		unselect.addActionListener( new ClearSelectionListener( this ));
		showNodeBoxes.addActionListener( new SelectObjectListener( this ));
		hideNodeBoxes.addActionListener( new DeselectObjectListener( this ));
		hideRuleBox.addActionListener( new DeselectRowListener( this ));
		hideLabelBox.addActionListener( new DeselectColumnListener( this ));
		transparent.addActionListener( new ToggleLabelsListener(
				this, transparent ));
		layout.addActionListener( new RepaintListener( this ));

		nodeMenu.add( showNodeBoxes );
		nodeMenu.add( hideNodeBoxes );
		ruleBoxMenu.add( hideRuleBox );
		labelBoxMenu.add( hideLabelBox );
		canvasMenu.add( select );
		canvasMenu.add( unselect );
		canvasMenu.add( main );
		canvasMenu.add( transparent );
		canvasMenu.add( layout );

		// 各種リスナの設定
		this.addMouseListener( this );
		// The panel registers itself as its own mouse, motion and wheel listener, so the handlers
		// below receive all of its mouse events.
		this.addMouseMotionListener( this );
		this.addMouseWheelListener( this );

		// 状態情報の初期化
		mouseX = 0;
		// The -1 values mean nothing is hovered, dragged or focused.
		mouseY = 0;
		dragNode = -1;
		dragRuleBox = -1;
		dragLabelBox = -1;
		hoveredNode = -1;
		hoveredRuleBox = -1;
		hoveredLabelBox = -1;
		dragX = 0;
		dragY = 0;
		focusedNode = -1;
	}

	/**
	 * Places node i at x = xSpacing*(order+1)+25 and y = ySpacing*depth+50. For example, with
	 * xSize 800, ySize 600 and 3 layers, ySpacing is 550/3 = 183. In a 2-node layer xSpacing is
	 * 750/3 = 250, giving x values of 275 and 525. An empty layers list makes the integer division
	 * throw ArithmeticException.
	 */
	final void layoutNodes() {
		double width = (double)xSize - 50.0d;
		int ySpacing = (ySize - 50) / layers.size();
		final int nodeCount = nodes.length;
		for (int i = 0; i < nodeCount; ++i) {
			// ノードの情報を取得
			double xSpacing = (double)width / (((ArrayList)layers.get(nodes[i].depth)).size() + 1);

			// ノードの座標を設定
			this.nodes[i].centerX = xSpacing * (nodes[i].order + 1) + 25.0d;
			this.nodes[i].centerY = ySpacing * nodes[i].depth + 50;
			// homeY keeps the node's home Y. mouseDragged snaps to it, and translateNodes and
			// scaleLayout move it together with the node.
			this.nodes[i].homeY = this.nodes[i].centerY; // ドラッグ時に吸着する基準のY座標

			ruleBoxes[i].minX = this.nodes[i].centerX;
			// Box minX/minY is the top-left corner. The rule box sits 30 px above the node centre
			// and the label box 10 px below it.
			ruleBoxes[i].minY = ( this.nodes[i].centerY-(double)(labelHeight+labelOffset));

			labelBoxes[i].minX = this.nodes[i].centerX;
			labelBoxes[i].minY = ( this.nodes[i].centerY+(double)labelOffset);

		}
	}

	@Override
	public final void paint(Graphics graphs) {
		Graphics2D graphs2D = (Graphics2D)graphs;
		// Drawing order is background, title, edges, nodes, then boxes, so boxes cover nodes and
		// nodes cover edges.
		graphs2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// 背景描画
		graphs.setColor(Color.WHITE);
		graphs.fillRect(0, 0, xSize, ySize);
		graphs.setColor(Color.BLACK);
		graphs.drawString(title, 50, 50);

		// 辺描画
		final int edgeNum = edges.length;
		for (int i = 0; i < edgeNum; ++i) {

			// Edges whose lowerNode is -1 have no end point and are never drawn.
			if( edges[i].lowerNode == -1){
				continue;
			}

			double x1 = nodes[edges[i].upperNode].centerX;
			double y1 = nodes[edges[i].upperNode].centerY;
			double x2 = nodes[edges[i].lowerNode].centerX;
			double y2 = nodes[edges[i].lowerNode].centerY;

			// 上下左右にすべて領域外にある辺は、描画しない
			if ((x1 < 0 && x2 < 0) | (y1 < 0 && y2 < 0)
					| (x1 > xSize && x2 > xSize)| (y1 > ySize && y2 > ySize)) {
				continue;
			}
			// Selected edges are forced to degree 1: red and 3 px wide. Degree 2 draws black at
			// 15% opacity, and degree 0 draws solid black.
			if (edges[i].selected) {
				edges[i].degree = 1;
			}

			// 選択されていないものは線を薄く
			switch (edges[i].degree) {
			default:
				break;
			case		0:
				graphs2D.setColor(Color.BLACK);
				break;
			case		1:
				graphs2D.setColor(Color.RED);
				break;
			case		2:
				graphs2D.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 0.15f));
				graphs2D.setColor(Color.BLACK);
				break;
			}
			// 選択されたものは線を太く
			graphs2D.setStroke( new BasicStroke(
					edges[i].degree == 1 ? 3.0f : 1.0f) );

			graphs2D.draw(new Line2D.Double(x1, y1, x2, y2));
			// Opacity is restored after the base line so the 15% dimming does not leak into the
			// rule overlays.
			graphs2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1.0f));

			// Each enabled rule draws an 8 px overlay coloured by the largest value among its
			// flagged entries. Saturation is 0.3 + (cnt-1)*saturations[k]. With a rule maximum of
			// 5, saturations[k] is 0.175, so cnt 1 gives 0.3 and cnt 5 gives 1.0.
			graphs2D.setStroke( new BasicStroke(8.0f) );
			for (int k = 0; k < flags.length; ++k) {
				graphs2D.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, transparencies[k]));
				int cnt = 0;
				for (int j = 0, n = ((ArrayList)edges[i].ruleValues.get(k)).size(); j < n; ++j) {
					boolean f = (Boolean)((ArrayList)edges[i].ruleFlags.get(k)).get(j);
					if (!f) {
						continue;
					}
					int val = (Integer)((ArrayList)edges[i].ruleValues.get(k)).get(j);
					cnt = val > cnt ? val : cnt;
				}
				// A rule is skipped when showRule has not enabled it or when no flagged entry is
				// above 0.
				if (!flags[k] || cnt <= 0) {
					continue;
				}
				graphs2D.setColor(Color.getHSBColor(hues[k], 0.3f + (cnt - 1) * saturations[k], brightnesses[k]));
				//グラフの線
				graphs2D.draw(new Line2D.Double(x1, y1, x2, y2));
			}
			graphs2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1.0f));
		}

		// ノード描画
		final int nodeNum = nodes.length;
		for (int i = 0; i < nodeNum; ++i) {
			// 画面外の頂点は描画しない
			double x = nodes[i].centerX;
			double y = nodes[i].centerY;
			if ((x < 0) | (y < 0) | (x > xSize) | (y > ySize)) { continue; }

			// Nodes marked by a left click are drawn as highlighted. Any hits value other than 1
			// draws a thin black outline.
			if( nodes[i].upstreamMarked ||  nodes[i].downstreamMarked){
				nodes[i].hits = 1;
			}

			int diameter = nodes[i].diameter;
			int hit = nodes[i].hits;
			// The white fill hides the edge ends that pass under the circle.
			graphs.setColor(Color.WHITE);
			Ellipse2D.Double circle = new Ellipse2D.Double(
					x-diameter/2, y-diameter/2, diameter, diameter);
			graphs2D.fill(circle);

			if (nodes[i].hits == 1) {
				graphs2D.setColor(Color.RED);
			} else {
				graphs2D.setColor(Color.BLACK);
			}

			graphs2D.setStroke(new BasicStroke((hit == 1 ? 3.0f : 1.0f)));
			graphs2D.draw(circle);

			// Node overlays use the same colour rule as edge overlays, filling the circle at each
			// rule's transparency.
			for (int j = 0; j < flags.length; ++j) {
				graphs2D.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, transparencies[j]));
				int cnt = 0;
				for (int k = 0, n = ((ArrayList)nodes[i].ruleValues.get(j)).size(); k < n; ++k) {
					// 表示ONの値のみ対象
					if ((Boolean)((ArrayList)nodes[i].ruleFlags.get(j)).get(k)) {
						int val = (Integer)((ArrayList)nodes[i].ruleValues.get(j)).get(k);
						cnt = val > cnt ? val : cnt;
					}
				}
				if (!flags[j] || cnt <= 0) {
					continue;
				}
				graphs2D.setColor(Color.getHSBColor(hues[j],
						0.3f + (cnt - 1) * saturations[j], brightnesses[j]));

				// グラフのノード塗りつぶし
				graphs2D.fill(new Ellipse2D.Double(
						x-diameter/2, y-diameter/2, diameter, diameter));
			}
			graphs2D.setComposite( AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1.0f ));
			graphs2D.setColor(Color.BLACK);

			//graph文字大きさ変える
			switch( (Integer.toString( i )).length() ){
			case 1:
				graphs2D.setFont(new Font("Meiryo UI", Font.PLAIN ,diameter));
				graphs2D.drawString( Integer.toString(i), (int)x-(diameter/4), (int)y+(diameter/4)+3);
				break;
			case 2:
				graphs2D.setFont(new Font("Meiryo UI", Font.PLAIN , diameter/2+3));
				graphs2D.drawString( Integer.toString(i), (int)x-(diameter/4)-3, (int)y+(diameter/4));
				break;
			case 3:
				graphs2D.setFont(new Font("Meiryo UI", Font.PLAIN , diameter/2-1));
				graphs2D.drawString( Integer.toString(i), (int)x-(diameter/4)-4, (int)y+(diameter/4)-1);
				break;
			case 4:
				graphs2D.setFont(new Font("Meiryo UI", Font.PLAIN , diameter/2-2));
				graphs2D.drawString( Integer.toString(i), (int)x-(diameter/4)-4, (int)y+(diameter/4)-2);
				break;
			default:
				graphs2D.setFont(new Font("Meiryo UI", Font.PLAIN, diameter/5));
				graphs2D.drawString( Integer.toString(i), (int)x-(diameter/4), (int)y+(diameter/4));
				break;
			}
		}

		// ここからが描画情報ウィンドウ
		// 情報ウィンドウの枠と中身、意図ウィンドウの枠と中身の描画
		graphs2D.setFont(new Font("Meiryo UI", Font.PLAIN, 12));
		// Dashed stroke of 5 px on and 5 px off. It draws the connector line from each box's
		// top-left corner to its node's centre.
		float[] patternLabel = {5.0f, 5.0f};
		BasicStroke outputStrokeLabel =
				new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
									3.0f, patternLabel, 0.0f);
		final int  labelNum = nodes.length;
		for (int j = 0; j < labelNum; ++j) {
			// Boxes are drawn in node order, so a later node's boxes cover an earlier node's boxes
			// where they overlap. Each box is outlined in red when its node is highlighted.
			int hit = nodes[j].hits;

			/*
			 * 意図ウィンドウの描画
			 */
			if( this.labelBoxes[j].visible == true ){
				final int labelsNum = this.labelBoxes[j].labelTexts.length;

				//意図ウィンドウ背景
				graphs2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.8f));
				graphs2D.setPaint(Color.WHITE);
				Rectangle2D.Double outputLabelBox = null;

				//表示領域設定
				outputLabelBox = new Rectangle2D.Double(labelBoxes[j].minX, labelBoxes[j].minY, labelBoxes[j].width, labelBoxes[j].height);
				graphs2D.fill(outputLabelBox);

				if( hit == 1 ){
					graphs2D.setColor(Color.RED);
				} else {
					graphs2D.setPaint(Color.BLACK);
				}

				//四角の輪郭
				graphs2D.setStroke(new BasicStroke((hit == 1 ? 3.0f : 1.0f)));
				graphs2D.draw(outputLabelBox);

				//ラベル関連背景
				graphs2D.setPaint(Color.BLACK);
				// The label box connector is drawn after the box at 20% opacity, so it shows
				// faintly across the box.
				graphs2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.2f));
				graphs2D.setStroke(outputStrokeLabel);
				graphs2D.draw(new Line2D.Double(labelBoxes[j].minX,
										    labelBoxes[j].minY,
										        nodes[j].centerX,
										        nodes[j].centerY));

				graphs2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
				for(int i = 0; i < labelsNum; i++){
					graphs2D.drawString( labelBoxes[j].labelTexts[i]
										   , (int)labelBoxes[j].minX+3
										   , (int)labelBoxes[j].minY+((labelHeight*i)+15));
				}
			}

			/*
			 * ルール情報ウィンドウの描画
			 */
			if( this.ruleBoxes[j].visible == true ){
				// The rule box connector is drawn before the box fill, so the box covers its own
				// end of the line.
				final int ruleLabelsNum = this.ruleBoxes[j].labelTexts.length;
				graphs2D.setPaint(Color.BLACK);
				graphs2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
				graphs2D.setStroke(outputStrokeLabel);
				graphs2D.draw(new Line2D.Double(ruleBoxes[j].minX,
												ruleBoxes[j].minY,
										        nodes[j].centerX,
										        nodes[j].centerY));
				graphs2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.8f));
				graphs2D.setPaint(Color.LIGHT_GRAY);
				Rectangle2D.Double outputRuleBox = null;
				outputRuleBox = new Rectangle2D.Double(ruleBoxes[j].minX, ruleBoxes[j].minY, ruleBoxes[j].width, ruleBoxes[j].height);
				graphs2D.fill(outputRuleBox);

				if( hit == 1 ){
					graphs2D.setColor(Color.RED);
				} else {
					graphs2D.setPaint(Color.BLACK);
				}

				graphs2D.setStroke(new BasicStroke((hit == 1 ? 3.0f : 1.0f)));
				graphs2D.draw(outputRuleBox);

				graphs2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
				boolean comp = false;
				// comp skips the contains lookup on boxes that have no marked rows.
				if( ruleBoxes[j].items.size() > 0){
					comp = true;
				}

				for(int i = 0; i < ruleLabelsNum; i++){
					if( comp && ruleBoxes[j].items.contains(i) ){
						graphs2D.setPaint(Color.RED);
					} else {
						graphs2D.setPaint(Color.BLACK);
					}

					graphs2D.drawString( ruleBoxes[j].labelTexts[i]
										   , (int)ruleBoxes[j].minX+3
										   , (int)ruleBoxes[j].minY+((labelHeight*i)+15)
										   );
				}
			}
		}
	}

	// マウスの移動を検知
	@Override
	public final void mouseDragged(MouseEvent me) {
		// Priority is the dragged node, then the dragged rule box, then the dragged label box.
		// When none is grabbed, the whole diagram is panned.
		Point pt = me.getPoint();
		mouseX = pt.x;
		mouseY = pt.y;

		if( dragNode >= 0 ){
			// 元の高さの近くでは元の高さに吸着させる
			double homeY = this.nodes[dragNode].homeY;
			// The node follows the mouse in x but snaps to homeY within 10 px. With homeY 233,
			// mouse y 240 gives 233 and mouse y 250 gives 250. Its boxes move by the raw mouse
			// delta, including while the node is held at homeY.
			this.nodes[dragNode].centerX = mouseX;
			if( mouseY > homeY - 10.0d && mouseY < homeY + 10.0d ){
				this.nodes[dragNode].centerY = homeY;
			} else {
				this.nodes[dragNode].centerY = mouseY;
			}
			this.ruleBoxes[dragNode].minX += ( mouseX - dragX );
			this.ruleBoxes[dragNode].minY += ( mouseY - dragY );
			this.labelBoxes[dragNode].minX += ( mouseX - dragX );
			this.labelBoxes[dragNode].minY += ( mouseY - dragY );
		} else if( dragRuleBox >= 0){
			this.ruleBoxes[dragRuleBox].minX += ( mouseX - dragX );
			this.ruleBoxes[dragRuleBox].minY += ( mouseY - dragY );
		} else if( dragLabelBox >= 0){
			this.labelBoxes[dragLabelBox].minX += ( mouseX - dragX );
			this.labelBoxes[dragLabelBox].minY += ( mouseY - dragY );

		} else {
			translateNodes( mouseX - dragX, mouseY - dragY);
		}
		// Storing the position makes the next event move things only by the new delta.
		dragX = mouseX;
		dragY = mouseY;
		repaint();
	}

	@Override
	public final void mouseMoved(MouseEvent me) {
		// 状態取得
		Point pt = me.getPoint();
		mouseX = pt.x;
		mouseY = pt.y;

		// Nodes are scanned from the highest number down, so the node drawn last wins where
		// circles overlap. The test uses the circle's bounding square.
		int focus = -1;
		for (int i=nodes.length-1; i>=0; --i) {
			int diameter = nodes[i].diameter;
			if ((nodes[i].centerX-diameter/2<=mouseX)&&(nodes[i].centerX+diameter/2>=mouseX)&&
					(nodes[i].centerY-diameter/2<=mouseY)&&(nodes[i].centerY+diameter/2>=mouseY)) {
				focus = i;
				break;
			}
		}
			// 選択中+クリック中のもの以外への処理は後回し
		if (focus >= 0 && dragNode == -1) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			hoveredNode = focus;
			hoveredRuleBox = -1;
			hoveredLabelBox = -1;
			if (focusedNode == -1) {
				nodes[focus].hits = 1;
				focusedNode = focus;
			} else if (focusedNode != focus) {
				nodes[focusedNode].hits = 0;
				nodes[focus].hits = 1;
				focusedNode = focus;
			}
			repaint();
			return;
		}
		hoveredNode = -1;

		// 情報ウィンドウの枠のうち移動可能なものの検知
		focus = -1;
		// Only visible boxes count. The box index is its node number, so hovering a box highlights
		// its node.
		for (int j=ruleBoxes.length-1; j>=0; --j) {
			if( ruleBoxes[j].visible == true && ruleBoxes[j].minX < mouseX && (ruleBoxes[j].minX + ruleBoxes[j].width) > mouseX &&
					ruleBoxes[j].minY < mouseY && (ruleBoxes[j].minY + ruleBoxes[j].height) > mouseY) {
				focus = j;
				break;
			}
		}

		// 選択中+クリック中のもの以外への処理は後回し
		if (focus >= 0 && dragRuleBox == -1) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			hoveredRuleBox = focus;
			hoveredLabelBox = -1;
			if (focusedNode == -1) {
				nodes[focus].hits = 1;
				focusedNode = focus;
			} else if (focusedNode != focus) {
				nodes[focusedNode].hits = 0;
				nodes[focus].hits = 1;
				focusedNode = focus;
			}
			repaint();
			return;
		}
		hoveredRuleBox = -1;

		// 意図ウィンドウの枠
		focus = -1;
		for (int j=labelBoxes.length-1; j>=0; --j) {
			if( labelBoxes[j].visible == true && labelBoxes[j].minX < mouseX && (labelBoxes[j].minX + labelBoxes[j].width) > mouseX &&
					labelBoxes[j].minY < mouseY && (labelBoxes[j].minY + labelBoxes[j].height) > mouseY) {
				focus = j;
				break;
			}
		}

		// 選択中+クリック中のもの以外への処理は後回し
		if (focus >= 0 && dragLabelBox == -1) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			hoveredLabelBox = focus;
			if (focusedNode == -1) {
				nodes[focus].hits = 1;
				focusedNode = focus;
			} else if (focusedNode != focus) {
				nodes[focusedNode].hits = 0;
				nodes[focus].hits = 1;
				focusedNode = focus;
			}
			repaint();
			return;
		}
		hoveredLabelBox = -1;

		// 結局上記の選択に引っかからなければ 0 に戻す
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Nothing is under the mouse, so the cursor is reset and the hover highlight is removed.
		if ( focusedNode != -1) {
			nodes[focusedNode].hits = 0;
			focusedNode = - 1;
		}
		repaint();
		return;
	}

	// マウスクリックを検知
	// クリックされた要素を選択状態とする
	@Override
	public final void mouseClicked(MouseEvent me) {
		// Right-click picks a menu by the same priority mouseMoved uses. The canvas menu leaves
		// selectedNode unchanged.
		if (me.getButton() == MouseEvent.BUTTON3) {
			// ポップアップメニューの表示
			if (hoveredNode != -1) {
				selectedNode = hoveredNode;
				nodeMenu.show(me.getComponent(), mouseX, mouseY);
			} else if( hoveredRuleBox != -1 ){
				selectedNode = hoveredRuleBox;
				ruleBoxMenu.show(me.getComponent(), mouseX, mouseY);
			} else if( hoveredLabelBox != -1 ){
				selectedNode = hoveredLabelBox;
				labelBoxMenu.show(me.getComponent(), mouseX, mouseY);
			} else {
				canvasMenu.show(me.getComponent(), mouseX, mouseY);
			}
		}
		// A left click on empty space clears every mark, returning nodes to hits 0 and edges to
		// degree 0.
		if (me.getButton() == MouseEvent.BUTTON1) {
			// 選択解除
			if (hoveredNode == -1 && hoveredRuleBox == -1 && hoveredLabelBox == -1) {
				final int nodeNum = nodes.length;
				for (int i = 0; i < nodeNum; ++i) {
					this.nodes[i].upstreamMarked = false;
					this.nodes[i].downstreamMarked = false;
					this.nodes[i].hits = 0;
				}
				final int parentNum = edges.length;
				for (int i = 0; i < parentNum; ++i) {
					this.edges[i].selected = false;
					this.edges[i].degree = 0;
				}
				repaint();
				return;
			}

			// ノード選択
			if( hoveredNode != -1 ){
				//選択エリアの指定
				selectedNode = hoveredNode;
			}
			// mouseMoved sets at most one hover field, so only one of these applies.
			if( hoveredRuleBox != -1 ){
				selectedNode = hoveredRuleBox;
			}
			if( hoveredLabelBox != -1){
				selectedNode = hoveredLabelBox;
			}

			// ノードの選択とフラグの初期化
			final int nodeNum = this.nodes.length;
			// Everything is first dimmed (hits 2, degree 2). Then upstreamMarked marks the
			// selected node plus upstreamIds, and downstreamMarked marks the selected node plus
			// downstreamIds.
			for (int i = 0; i < nodeNum; ++i) {
				nodes[i].upstreamMarked = false;
				nodes[i].downstreamMarked = false;
				nodes[i].hits = 2;
			}
			final int parentNum = this.edges.length;
			for (int i = 0; i < parentNum; ++i) {
				edges[i].selected = false;
				edges[i].degree = 2;
			}
			// The selected node gets both marks, so edges from it to marked nodes on either side
			// qualify.
			nodes[selectedNode].upstreamMarked = true;
			nodes[selectedNode].downstreamMarked = true;

			// Marks every node listed in upstreamIds.get(selectedNode), then every node listed in
			// downstreamIds.get(selectedNode).
			for( int j=0; j < ((ArrayList)this.upstreamIds.get(selectedNode)).size(); j++){
				nodes[((Integer)((ArrayList)this.upstreamIds.get(selectedNode)).get(j)).intValue()].upstreamMarked = true;
			}
			for( int j=0; j < ((ArrayList)this.downstreamIds.get(selectedNode)).size(); j++){
				nodes[((Integer)((ArrayList)this.downstreamIds.get(selectedNode)).get(j)).intValue()].downstreamMarked = true;
			}
			// An edge is selected when both its ends carry the same mark. For example, with
			// upstream {0} and downstream {2} for node 1, edges 0-1 and 1-2 are selected. paint
			// then draws them as degree 1.
			for( int j=0; j < parentNum; j++){
				if( edges[j].upperNode < 0 || edges[j].lowerNode < 0){
					continue;
				}
				if(( nodes[edges[j].upperNode].upstreamMarked == true  && nodes[edges[j].lowerNode].upstreamMarked == true )
					|| ( nodes[edges[j].upperNode].downstreamMarked == true  && nodes[edges[j].lowerNode].downstreamMarked == true)){
					edges[j].selected = true;
				}
			}
			repaint();
			return;
		}
	}

	@Override
	public final void mousePressed(MouseEvent me) {
		// The drag targets come from the hover state that mouseMoved recorded, not from a fresh
		// hit test.
		Point pt = me.getPoint();
		int x = pt.x;
		int y = pt.y;
		if (this.hoveredNode >= 0) {
			dragNode = hoveredNode;
		}
		if( hoveredRuleBox >= 0 ){
			dragRuleBox = hoveredRuleBox;
		}
		if( hoveredLabelBox >= 0 ){
			dragLabelBox = hoveredLabelBox;
		}
		dragX = pt.x;
		dragY = pt.y;
	}

	@Override
	public final void mouseReleased(MouseEvent me) {
		// Clearing all three drag indices makes the next drag pan the diagram unless a new press
		// grabs something.
		dragNode = -1;
		dragRuleBox = -1;
		dragLabelBox = -1;
		dragX = 0;
		dragY = 0;
	}

	@Override
	public final void mouseEntered(MouseEvent me) {
	}

	@Override
	public final void mouseExited(MouseEvent me) {
	}

	@Override
	public final void mouseWheelMoved(MouseWheelEvent mwe) {
		// Scaling is about the origin, and the shift keeps the centre roughly in place. With xSize
		// 800, zooming out maps 400 to 363.6 + 36 = 399.6, and zooming in maps 400 to 440 - 40 =
		// 400. A rotation of 0 takes the zoom-in branch.
		if (mwe.getWheelRotation() > 0) {
			scaleLayout(10, 10, 11, 11);
			translateNodes(xSize/22, ySize/22);
		} else {
			scaleLayout(11, 11, 10, 10);
			translateNodes(-xSize/20, -ySize/20);
		}
	}

	/**
	 * ノードの全体を平行移動する。
	 * @param x 横方向の移動量
	 * @param y 縦方向の移動量
	 */
	private void translateNodes(int x, int y) {
		// Does not repaint; mouseDragged and mouseWheelMoved do.
		final int nodeNum = this.nodes.length;
		// homeY moves too, so snapping still targets the node's panned height.
		for (int i = 0; i < nodeNum; ++i) {
			this.nodes[i].centerX += x;
			this.nodes[i].centerY += y;
			this.nodes[i].homeY += y;
			this.ruleBoxes[i].minX += x;
			this.ruleBoxes[i].minY += y;
			this.labelBoxes[i].minX += x;
			this.labelBoxes[i].minY += y;
		}
	}

	/**
	 * Sets entry k of rule r on node from to val when intentIds of from contains any element of to.
	 * It then recurses into every child of that node, but only below nodes that matched. A node
	 * reachable by several paths is visited once per path, and nodes[from].ruleValues.get(r) must
	 * already have more than k entries.
	 */
	private void propagateRule(int from, ArrayList to, int val, int r, int k) {
		boolean f = false;
		for (int j = 0, n = to.size(); j < n; ++j) {
			// contains uses equals, so the elements of to must be Integers to match intent
			// entries.
			if(((ArrayList)intentIds.get(from)).contains(to.get(j)) == true) {
				((ArrayList)this.nodes[from].ruleValues.get(r)).set(k, val);
				f = true;
			}
		}
		if (f) {
			for (int j = 0, n = ((ArrayList)childIds.get(from)).size(); j < n; ++j) {
				propagateRule(((Integer)((ArrayList)childIds.get(from)).get(j)).intValue(), to, val, r, k);
			}
		}
	}

	/**
	 * Multiplies every node and box position by widthIN/widthOUT in x and heightIN/heightOUT in y.
	 * A coordinate of exactly 0 is first replaced with 0.1, so it becomes 0.1 times the factor.
	 * Box width, height and node diameter are left unchanged.
	 */
	protected final void scaleLayout(int widthIN, int heightIN, int widthOUT, int heightOUT) {
		final int nodeNum = this.nodes.length;
		for (int i = 0; i < nodeNum; ++i) {
			double ix = nodes[i].centerX;
			double iy = nodes[i].centerY;
			double ihomeY = nodes[i].homeY;
			if( ix == 0.0d){
				ix = 0.1d;
			}
			if( iy == 0.0d){
				iy = 0.1d;
			}
			if( ihomeY == 0.0d){
				ihomeY = 0.1d;
			}

			double x = ix*((double)widthIN/(double)widthOUT) ;
			double y = iy*((double)heightIN/(double)heightOUT) ;
			double homeY = ihomeY*((double)heightIN/(double)heightOUT) ;

			this.nodes[i].centerX = x;
			this.nodes[i].centerY = y;
			this.nodes[i].homeY = homeY;
			this.ruleBoxes[i].minX = this.ruleBoxes[i].minX*((double)widthIN/(double)widthOUT) ;
			this.ruleBoxes[i].minY = this.ruleBoxes[i].minY*((double)heightIN/(double)heightOUT) ;
			this.labelBoxes[i].minX = this.labelBoxes[i].minX*((double)widthIN/(double)widthOUT) ;
			this.labelBoxes[i].minY = this.labelBoxes[i].minY*((double)heightIN/(double)heightOUT) ;
		}
		repaint();
	}

	/**
	 * Fills rule slot r. from.get(i) lists rule numbers, val.get(i) is entry i's value and
	 * to.get(i) lists label numbers. For each rule number, propagation starts at node
	 * ruleBoxIds[rule] and writes val.get(i) into entry i. val and to need at least from.size()
	 * elements. Each call appends a new set of entries to slot r.
	 */
	protected final void computeRuleValues(int r, ArrayList from, ArrayList val, ArrayList to) {
		final int entryNum = from.size();
		final int valueNum = val.size();

		// max starts at 2, so the divisor is at least 1. Values {1,3,5} give 0.7/4 = 0.175. If
		// every value is 2 or less the result is 0.7, and cnt 2 then reaches full saturation 1.0.
		int max = 2;

		for (int i = 0; i < valueNum; ++i) {
			if (((Integer)val.get(i)).intValue() > max) {
				max = ((Integer)val.get(i)).intValue();
			}
		}
		saturations[r] = 0.7f / (max-1);

		// Every node gets entryNum zero values, all flagged on, before propagation writes into
		// them by entry index.
		final int nodeCount = this.nodes.length;
		for (int i = 0; i < nodeCount; ++i) {
			for (int j = 0; j < entryNum; ++j) {
				//ruleValues
				((ArrayList)this.nodes[i].ruleValues.get(r)).add(0);
				//ruleFlags
				((ArrayList)this.nodes[i].ruleFlags.get(r)).add(true);
			}
		}
		// 終点情報の取得
		for (int i = 0, size = to.size(); i < size; ++i) {
			for (int j = 0, n = ((ArrayList)to.get(i)).size(); j < n; ++j) {
				((ArrayList)to.get(i)).get(j);
			}
		}
		//  着色ノードの情報をコピー
		for (int i = 0, size = from.size(); i < size; ++i) {
			// Entry i propagates from each of its rule numbers' nodes, so a node reached from
			// several starts simply receives the same value again.
			for (int j = 0, n = ((ArrayList)from.get(i)).size(); j < n; ++j) {
				propagateRule(ruleBoxIds[((Integer)((ArrayList)from.get(i)).get(j)).intValue()], (ArrayList)to.get(i), ((Integer)val.get(i)).intValue(), r, i);
			}
		}
		// 値の表示
		for (int i = 0; i < nodeCount; ++i) {
			// Writes each node's per-rule value lists to standard output, one block per node.
			System.out.println("node No." + i);
			for (int j= 0, n = this.nodes[i].ruleValues.size(); j < n; ++j) {
				System.out.println(" " + "Rule" + j + ":" + this.nodes[i].ruleValues.get(j) );
			}
			System.out.println("");
		}
		// 辺情報をコピー
		int[] values = new int[entryNum];
		// An edge takes its start node's value for entry j only when that value and the end node's
		// value are both above 0. Otherwise the entry is 0, so an edge lights only when both ends
		// are lit. Edges with lowerNode -1 keep all zeros. values is shared across edges and
		// cleared at the start of each one.
		for (int i = 0, size = edges.length; i < size; ++i) {
			// Edge entries are appended here before the set calls below, which rely on entry j
			// existing.
			Arrays.fill(values, 0);
			for (int j = 0; j < entryNum; ++j) {
				//ruleValues
				((ArrayList)this.edges[i].ruleValues.get(r)).add(0);
				//ruleFlags
				((ArrayList)this.edges[i].ruleFlags.get(r)).add(true);
			}
			int upperNode = this.edges[i].upperNode;
			int lowerNode;
			//edges lowerNodeが-1でない場合
			if( (lowerNode = this.edges[i].lowerNode) != -1){
				//始点の処理
				for (int j = 0; j < entryNum; ++j) {
					values[j] = (Integer)((ArrayList)this.nodes[upperNode].ruleValues.get(r)).get(j);
				}
				//終点およびcheckの処理
				for (int j = 0; j < entryNum; ++j) {
					if (values[j] > 0) {
						//終点が0以下
						if ((Integer)((ArrayList)this.nodes[lowerNode].ruleValues.get(r)).get(j) <= 0) {
							//0に
							values[j] = 0;
						}
					} else {
						values[j] = 0;
					}
				}
			}
			// 最後に辺の値情報を設定
			for (int j = 0; j < entryNum; ++j) {
				((ArrayList)this.edges[i].ruleValues.get(r)).set(j, values[j]);
			}
		}
	}
	
	/**
	 * paint draws rule r's overlays only while flags[r] is true.
	 */
	protected final void showRule(int r, boolean f) {
		flags[r] = f;
		repaint();
	}
	
	/**
	 * paint ignores entries whose flag is false when taking each rule's maximum. computeRuleValues
	 * must already have added entry k for rule r on every node and edge.
	 */
	protected final void setRuleFlag(int r, int k, boolean f) {
		for (int i = 0, size = nodes.length; i < size; ++i) {
			((ArrayList)this.nodes[i].ruleFlags.get(r)).set(k, f);
		}
		for (int i = 0, size = edges.length; i < size; ++i) {
			((ArrayList)this.edges[i].ruleFlags.get(r)).set(k, f);
		}
		repaint();
	}
	
	/**
	 * Saturation stays as computeRuleValues set it, and brightness stays 1.
	 */
	protected final void setRuleColor(int r, float hue, float tra) {
		hues[r] = hue;
		transparencies[r] = tra;
		repaint();
	}

}
