/*
 * Builds one tab of the decision-rule window: a sortable four-column table (rule, C.I. value,
 * matching samples, show flag), two buttons that check or uncheck every show flag, and hue and
 * opacity sliders. Each change to a show flag, whether from a click or a button, reaches
 * tableChanged, which passes it to CsvLatticeFrame.setNodeFlag keyed by panelIndex and the rule's
 * row. Slider moves go to CsvLatticeFrame.setNodeColor for the same panelIndex. The scroll pane
 * size is taken from the parent frame's current size and later reset by that frame on resize.
 */
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;

/**********************************************************************************************************
 *
 * Class name: RuleTablePanel
 * Type: final
 * Role: 決定ルール表用パネル
 *
 ***********************************************************************************************************/

final class RuleTablePanel extends JPanel implements ActionListener, ChangeListener, TableModelListener {
	
	// 決定ルール
	private String[] decRules;
	
	// C.I.値
	private String[] ciValues;
	
	// 該当サンプル
	private String[] samples;
	
	// 表示チェックフラグ
	private Boolean[] displayChecks;
	
	// レコード数
	private int rowTotal;
	
	// インデックス
	private int panelIndex;
	
	// 決定ルール表用テーブルモデルクラス
	private DisplayTableModel ruleTableModel;
	
	// 決定ルール表
	private JTable ruleTable;
	
	// 色相・不透明度スライダーとラベル
	private JSlider hueSlider;
	private JLabel hueLabel;
	private JSlider opacitySlider;
	private JLabel opacityLabel;
	// 全表示・全非表示ボタン
	private JButton showButton;
	private JButton hideButton;
	
	
/**********************************************************************************************************
 *
 *
 * Constructor: RuleTablePanel
 * Role: コンストラクタ
 *
 * @param DecisionRuleFrame decRuleFrame 親フレーム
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
	RuleTablePanel(DecisionRuleFrame decRuleFrame, ArrayList lowerApproximations, ArrayList decisionRulesList, ArrayList objectivesList, String[][] attributesList, int tabIndex, int tabTotal, ArrayList decRelationComb, String[] objectNames) {
		super();
		// テーブルモデル
		ruleTableModel = new DisplayTableModel(decRuleFrame, 0, 0);
		ruleTable = new JTable(ruleTableModel);
		// スクロールペイン
		JScrollPane ruleScrollPane = new JScrollPane(ruleTable);
		// ルール数
		rowTotal = lowerApproximations.size();
		// インデックス
		panelIndex = tabIndex;
		// オブジェクト数
		int objectTotal = objectivesList.size();
		// データ生成
		decRules = new String[rowTotal];
		// There is one slot per rule, so entry i of all four arrays is table row i.
		// lowerApproximations, decisionRulesList and decRelationComb must each have at least
		// rowTotal entries.
		ciValues = new String[rowTotal];
		samples = new String[rowTotal];
		displayChecks = new Boolean[rowTotal];
		String ruleStr;
		int ruleLength;
		int ruleClmnIndex;
		int iAttribute;
		int iObject;
		for(iObject=0; iObject < rowTotal ; iObject++) {
			ruleStr = "";
			ruleLength = ((ArrayList)lowerApproximations.get(iObject)).size();
			for(iAttribute=0; iAttribute<ruleLength ; iAttribute++) {
				// 属性インデックス
				ruleClmnIndex = (((Integer)((ArrayList)lowerApproximations.get(iObject)).get(iAttribute))).intValue();
				// For example, indices [0, 2] with attributesList[0][0] = "A" and
				// attributesList[2][0] = "C" give " | A | C | " once the closing bar is added.
				ruleStr = ruleStr + " | " + attributesList[ruleClmnIndex][0];
			}
			ruleStr = ruleStr + " | ";
			decRules[iObject] = ruleStr;
			// For example, an entry of 3 with 10 objects gives "3/10". The entry must be an
			// Integer or the cast fails.
			ciValues[iObject] = (((Integer)decisionRulesList.get(iObject)).toString()) + "/" + objectTotal;
			ruleStr = "";
			ruleLength = ((ArrayList)decRelationComb.get(iObject)).size();
			for(iAttribute=0; iAttribute<ruleLength ; iAttribute++) {
				// オブジェクトインデックス
				ruleClmnIndex = (((Integer)((ArrayList)decRelationComb.get(iObject)).get(iAttribute))).intValue();
				// This uses the same layout as the rule column, listing sample names by their
				// index into objectNames.
				ruleStr = ruleStr + " | " + objectNames[ruleClmnIndex];
			}
			ruleStr = ruleStr + " | ";
			samples[iObject] = ruleStr;
			// Every rule starts shown.
			displayChecks[iObject] = true;
		}
		// データ追加
		ruleTableModel.addColumn("決定ルール", decRules);
		ruleTableModel.addColumn("C.I.値", ciValues);
		ruleTableModel.addColumn("該当サンプル", samples);
		ruleTableModel.addColumn("表示", displayChecks);
		
		// テーブル表示調整
		ruleTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With auto-resize off, these widths are kept and a wide table scrolls sideways instead of
		// being squeezed.
		DefaultTableColumnModel colModel = (DefaultTableColumnModel)ruleTable.getColumnModel();
		colModel.getColumn(0).setPreferredWidth(250);
		colModel.getColumn(1).setPreferredWidth(50);
		colModel.getColumn(2).setPreferredWidth(100);
		colModel.getColumn(3).setPreferredWidth(40);
		
		// テーブルチェックボックスリスナー追加
		ruleTableModel.addTableModelListener(this);
		
		// 行ソート可能にする
		ruleTable.setAutoCreateRowSorter(true);
		
		// スクロールペインサイズ再指定
		Dimension scrollSize = new Dimension(decRuleFrame.frameWidth - 40, decRuleFrame.frameHeight - 200);
		// サイズ設定
		ruleScrollPane.setPreferredSize(scrollSize);
		
		// 表示情報スライダー
		hueLabel = new JLabel();
		hueSlider = new JSlider();
		opacityLabel = new JLabel();
		opacitySlider = new JSlider();
		// Integer division spreads the tabs' starting hues. With tabTotal 3 and tabIndex 2, 100 /
		// 3 = 33 and 33 * 2 = 66. tabTotal must not be zero.
		int hueValue = 100 / tabTotal * tabIndex;
		hueLabel.setText("色相：" + String.format("%1$03d", hueValue));
		hueSlider.setValue(hueValue);
		opacityLabel.setText("不透明度：" + String.format("%1$03d", 50));
		// A JSlider built with no arguments runs from 0 to 100, so both values read as
		// percentages.
		opacitySlider.setValue(50);
		// スライダーリスナー追加
		hueSlider.addChangeListener(this);
		opacitySlider.addChangeListener(this);
		
		// ボタン生成
		showButton = new JButton("全て表示");
		hideButton = new JButton("全て非表示");
		// アクションリスナー追加
		showButton.addActionListener(this);
		hideButton.addActionListener(this);
		
		// コンポーネント配置
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The scroll pane must be the first child, because DecisionRuleFrame.componentResized
		// resizes component 0 of each tab.
		this.add(ruleScrollPane);
		Panel buttonPanel = new Panel();
		buttonPanel.add(showButton);
		buttonPanel.add(hideButton);
		Panel labelPanel = new Panel();
		labelPanel.add(hueLabel);
		labelPanel.add(hueSlider);
		Panel labelPanel2 = new Panel();
		labelPanel2.add(opacityLabel);
		labelPanel2.add(opacitySlider);
		this.add(buttonPanel);
		this.add(labelPanel);
		this.add(labelPanel2);
	}

	
/**********************************************************************************************************
 *
 *
 * Method: tableChanged
 * Role: テーブル変更時処理
 *
 ***********************************************************************************************************/
	public final void tableChanged(TableModelEvent tme) {
		// These are model indices, so sorting the view does not change which rule row is reported.
		int rowIndex = tme.getFirstRow();
		int colIndex = tme.getColumn();
		// Only the "表示" column is editable, and the buttons write only to it, so the changed cell
		// holds a Boolean.
		boolean value = ((Boolean)this.ruleTableModel.getValueAt(rowIndex, colIndex)).booleanValue();
		// ノード表示再設定
		CsvLatticeFrame.setNodeFlag(this.panelIndex, rowIndex, value);
	}

	/**
	 * Both sliders share this handler and both values are read each time, so each call sends the
	 * full color state.
	 */
	public final void stateChanged(ChangeEvent evt) {
		// ノード表示情報設定
		int hueVal = hueSlider.getValue();
		int alpha = opacitySlider.getValue();
		// A value of 66 becomes 0.66f. Both values end up between 0 and 1.
		float hue = (float)hueVal / 100;
		float alphaVal = (float)alpha / 100;
		// The value is zero-padded to three digits: 5 shows as "005".
		hueLabel.setText("色相：" + String.format("%1$03d", hueVal));
		opacityLabel.setText("不透明度：" + String.format("%1$03d", alpha));
		CsvLatticeFrame.setNodeColor(this.panelIndex, hue, alphaVal);
	}

	public final void actionPerformed(ActionEvent evt) {
		// No action command is set on the buttons, so it falls back to their labels.
		String command = evt.getActionCommand();
		int iColumn;
		int colTotal;
		int iRow;
		
		if(command.equals("全て表示")) {
			colTotal = this.ruleTableModel.getColumnCount();
			for(iColumn = 0; iColumn < colTotal; iColumn++) {
				String columnName = this.ruleTableModel.getColumnName(iColumn);
				if(columnName == "表示") {
					for(iRow = 0; iRow < rowTotal; iRow++) {
						// Each setValueAt fires tableChanged, so CsvLatticeFrame.setNodeFlag is
						// called once for each row.
						ruleTableModel.setValueAt(true, iRow, iColumn);
					}
				}
			}
		}
		else if(command.equals("全て非表示")){
			colTotal = this.ruleTableModel.getColumnCount();
			for(iColumn = 0; iColumn < colTotal; iColumn++) {
				String columnName = this.ruleTableModel.getColumnName(iColumn);
				if(columnName == "表示") {
					for(iRow = 0; iRow < rowTotal; iRow++) {
						// As with showing, each row is reported to CsvLatticeFrame on its own.
						ruleTableModel.setValueAt(false, iRow, iColumn);
					}
				}
			}
		}
	}
}
