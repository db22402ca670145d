/*
 * Holds the rule table's cells, with DecisionRuleFrame as the only constructor argument kept in
 * its signature. It picks each column's type from the first row and lets the user edit only the
 * "表示" column, which holds the rule's show flags.
 */
import javax.swing.table.DefaultTableModel;

/**********************************************************************************************************
 *
 * Class name: DisplayTableModel
 * Type: final
 * Role: 表データ
 *
 ***********************************************************************************************************/

final class DisplayTableModel extends DefaultTableModel {
	
/**********************************************************************************************************
 *
 *
 * Constructor: DisplayTableModel
 * Role: コンストラクタ（行数・列数の引数は使用せず、空のモデルを生成）
 *
 ***********************************************************************************************************/
	DisplayTableModel(DecisionRuleFrame decRuleFrame, int rowTotal, int colTotal) {
		// Starts with no rows and no columns; RuleTablePanel fills it later with addColumn, which
		// grows the row count to match each column array.
		super(0, 0);
	}
	
/**********************************************************************************************************
 *
 *
 * Method: getColumnClass
 * Role: クラス返却
 *
 ***********************************************************************************************************/
	public final Class getColumnClass(int colIndex) {
		// The type comes from row 0. For the "表示" column that value is a Boolean, so JTable draws
		// that column as check boxes. The other columns hold Strings.
		return this.getValueAt(0, colIndex).getClass();
	}
	
/**********************************************************************************************************
 *
 *
 * Method: isCellEditable
 * Role: 編集可否指定
 *
 ***********************************************************************************************************/
	public final boolean isCellEditable(int rowIndex, int colIndex) {
		// 表示列を変更可能とする
		String columnName = getColumnName(colIndex);
		// Every other column is read-only.
		if(columnName != "表示")
			return false;
		return true;
	}
}
