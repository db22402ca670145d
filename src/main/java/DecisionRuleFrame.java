import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**********************************************************************************************************
 *
 * Class name: DecisionRuleFrame
 * Type: final
 * Role: 決定ルールの表示・編集用フレーム
 *
 ***********************************************************************************************************/

final class DecisionRuleFrame extends JFrame implements ComponentListener {
	
	// フレーム幅
	int frameWidth = 500;
	// フレーム高さ
	int frameHeight = 800;
	
	// タブペイン
	protected JTabbedPane tabbedPane;
	
/**********************************************************************************************************
 *
 *
 * Constructor: DecisionRuleFrame
 * Role: コンストラクタ
 *
 ***********************************************************************************************************/
	DecisionRuleFrame() {
		super();
		// フレームタイトル
		this.setTitle("決定ルール");
		// The initial size comes from the width and height fields (500 x 800), which
		// componentResized keeps up to date.
		this.setBounds(1100, 100, frameWidth, frameHeight);
		// タブペイン生成
		tabbedPane = new JTabbedPane();
		// フレームに追加
		this.add(tabbedPane);
		// ComponentListenerを追加
		this.addComponentListener(this);
	}
	
/**********************************************************************************************************
 *
 *
 * Method: addRuleTab
 * Role: タブ追加
 *
 * @param String tabName タブ名
 * @param ArrayList lowerApproximations ルールごとの属性インデックスのリスト
 * @param ArrayList decisionRulesList ルールごとのC.I.値（分子）
 * @param ArrayList objectivesList オブジェクトのリスト（件数を分母に使用）
 * @param String[][] attributesList 属性名称の2重配列
 * @param int tabIndex タブ番号
 * @param int tabTotal タブ数
 * @param ArrayList decRelationComb ルールごとの該当サンプルインデックスのリスト
 * @param String[] objectNames オブジェクト（サンプル名称）
 *
 ***********************************************************************************************************/
	protected final void addRuleTab(String tabName, ArrayList lowerApproximations, ArrayList decisionRulesList, ArrayList objectivesList, String[][] attributesList, int tabIndex, int tabTotal, ArrayList decRelationComb, String[] objectNames) {
		// タブパネル追加
		RuleTablePanel ruleTablePanel = new RuleTablePanel(this, lowerApproximations, decisionRulesList, objectivesList, attributesList, tabIndex, tabTotal, decRelationComb, objectNames);
		tabbedPane.addTab(tabName, ruleTablePanel);
	}

/**********************************************************************************************************
 *
 *
 * Method: componentResized
 * Role: 表サイズをウインドウとともに変化
 *
 ***********************************************************************************************************/
	public final void componentResized(ComponentEvent evt) {
		// Store the current size so that tab panels created later start with a matching table
		// size.
		Dimension size = this.getSize();
		frameWidth = size.width;
		frameHeight = size.height;
		// 表サイズ再指定
		Dimension scrollSize = new Dimension(frameWidth - 40, frameHeight - 200);
		// The table area is 40 narrower and 200 shorter than the frame, so 500 x 800 gives 460 x
		// 600. RuleTablePanel applies the same margins when it is built.
		int tabTotal = tabbedPane.getTabCount();
		int iTab;
		JPanel tabPanel;
		for(iTab=0; iTab<tabTotal; iTab++) {
			// Every tab added by addRuleTab is a RuleTablePanel, and its first child is the scroll
			// pane that holds the rule table.
			tabPanel =  (JPanel)tabbedPane.getComponentAt(iTab);
			tabPanel.getComponent(0).setPreferredSize(scrollSize);
		}
	}

	/**
	 * The remaining ComponentListener methods are required by the interface and do nothing.
	 */
	public final void componentHidden(ComponentEvent evt) {
	}

	public final void componentMoved(ComponentEvent evt) {
	}

	public final void componentShown(ComponentEvent evt) {
	}

}
