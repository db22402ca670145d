/*
 * Provides the main window of a table analysis tool: a CSV table is opened from the menu or
 * dropped on the window, checked, and turned into boolean object-by-value tables. From these it
 * builds a concept lattice panel and one rule builder per decision value. loadCsv validates and
 * reads the rows, importTable encodes them, setData stores copies, and runAnalysis rebuilds the
 * lattice panel and the rule tabs. The export items stay disabled until a load succeeds; they then
 * write the rules as CSV in the input's encoding or save the lattice as a PNG. Resizing rescales
 * the lattice layout once data is present.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.mozilla.universalchardet.UniversalDetector;

///mainのクラス。メニューバーの設定を行う。
final class CsvLatticeFrame extends JFrame implements ActionListener, ComponentListener
{
	//各種変数
	private int width = 1000;
	/**
	 * Starts at the frame bounds; after the frame is shown, the constructor and componentResized
	 * set both fields to the content pane size, which is what the lattice panel is sized to.
	 */
	private int height = 800;
	private String fileName;//csvファイル名
	private String[] object;//オブジェクト集合
	private String[][] attribute;//属性集合
	/**
	 * Row i is an object and column j a value attribute; an entry is true when that object's cell
	 * holds that value.
	 */
	private Boolean[][] intent;//特性表
	private String[] decision;//決定集合
	/**
	 * Same layout as intent, but its columns are the values of the last CSV column.
	 */
	private Boolean[][] decisionIntent;//決定特性表
	/**
	 * Static so the static setNodeFlag and setNodeColor can reach it. It stays null until the
	 * first successful import.
	 */
	private static GraphPanel lattice;//概念ラティスグラフのパネル
	private DecisionRuleFrame rulePanel;//決定ルールを表示するパネル
	private LevelLatticeBuilder[] rules;//ラティス構築用クラス
	private String charset;//読みこんだcsvファイルの文字コード
	
	//各ボタンの変数
	private JMenuBar menuBar;
	private JMenuItem openItem;//csvファイルのオープンを行うボタン
	private JMenu exportMenu;//データ出力を行うボタン
	private JMenuItem exportRulesItem;//決定ルールのデータ出力を行うボタン
	private JMenuItem exportImageItem;//概念ラティスのスクリーンショット保存を行うボタン
	/**
	 * Package-visible so CsvDropHandler can record dropped files in it.
	 */
	JFileChooser fileChooser;//保存・読み込みダイアログ用
	
	//コンストラクタ
	CsvLatticeFrame()
	{
		//メイン画面の設定
		setTitle("形式概念ラフ集合分析");
		setBounds(100, 100, width, height);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		//フレーム上へのドラッグアンドドロップで読み込む場合
		setTransferHandler(new CsvDropHandler(this));
		
		//メニューの定義
		menuBar = new JMenuBar();
		fileChooser = new JFileChooser();
		
		JMenu fileMenu = new JMenu("ファイル");
		openItem = new JMenuItem("開く");
		exportMenu = new JMenu("出力");
			exportRulesItem = new JMenuItem("決定ルールを出力");
			exportImageItem = new JMenuItem("ハセ図を出力");
			exportMenu.add(exportRulesItem);
			exportMenu.add(exportImageItem); 
		fileMenu.add(openItem);
		fileMenu.add(exportMenu);
		
		// The exports read rules, fileName and lattice, which exist only after an import, so they
		// stay disabled until loadCsv succeeds.
		exportRulesItem.setEnabled(false);
		exportImageItem.setEnabled(false);
		//イベントリスナーに、アクションリスナーを設定
		openItem.addActionListener(this);
		exportRulesItem.addActionListener(this);
		exportImageItem.addActionListener(this);
		//メニューバーにメニューをセット
		menuBar.add(fileMenu);
		
		//フレームにメニューをセット
		setJMenuBar(menuBar);
		setVisible(true);
		addComponentListener(this);

		//コンテンツ領域のサイズを取得
		Dimension contentSize = getContentPane().getSize();
		// The content pane has a layout size only after setVisible; it is smaller than the 1000 by
		// 800 bounds because of the menu bar and borders.
		width = contentSize.width;
		height = contentSize.height;
		
		//ドロップ可能であることを強調する表示
		JLabel dropLabel = new JLabel("ウィンドウにCSVファイルをドラッグ＆ドロップしてください");
		// Placeholder until the first import; runAnalysis clears the content pane, which removes
		// it.
		this.getContentPane().add(dropLabel,BorderLayout.NORTH);

		//規則表示画面の初期化しておく
		//ラティスの初期化は行わない → メニューからデータを指定するまで何も変化なし
		rulePanel = new DecisionRuleFrame();
	}	
	
	//data importの処理
	private void setData(String[] o, String[][] a, Boolean[][] in, String[] d, Boolean[][] dIn) {
		//データをimport
		//オブジェクト集合
		object = new String[o.length];
		//属性集合
		attribute = new String[a.length][1];
		//特性
		intent = new Boolean[o.length][a.length];
		//決定集合
		decision = new String[d.length];
		//決定特性
		decisionIntent = new Boolean[o.length][d.length];
		
		// Copies element by element into fresh arrays, so later changes to the arrays passed in do
		// not reach the stored fields; only the first entry of each attribute row is kept.
		for(int i = 0; i < o.length; i++)object[i] = o[i];
		for(int i = 0; i < a.length; i++)attribute[i][0] = a[i][0];
		for(int i = 0; i < o.length; i++) {
			for(int j = 0; j < a.length; j++) {
				intent[i][j] = in[i][j];
			}
		}
		for(int i = 0; i < d.length; i++)decision[i] = d[i];
		for(int i = 0; i < o.length; i++) {
			for(int j = 0; j < d.length; j++) {
				decisionIntent[i][j] = dIn[i][j];
			}
		}
	}
	
	//各種ボタンが押された場合の処理
	public final void actionPerformed(ActionEvent e) {
		//actionCommand => ボタンの名前
		String act = e.getActionCommand();
		// Commands are compared with the menu item texts, which Swing uses as the default action
		// command, so renaming a menu label means changing the matching string here.
		if(act.equals("開く")) {
			//開くボタンが押されたらファイル選択ウインドウを表示して読みこむファイルを選択する
			File selectedFile = null;
			try {
				// Clears any file left by a drop or an earlier save so the dialog does not
				// preselect it.
				fileChooser.setSelectedFile(null);
				// ファイル選択ウインドウを開く
				if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					selectedFile = fileChooser.getSelectedFile();
				}
				if(selectedFile != null) {
					loadCsv(selectedFile);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				showMessage(0, "読み込みエラー", "ファイルを読み込めませんでした。");
			}
		}else if(act.equals("決定ルールを出力")) {
			//決定ルールCSVファイルの出力
			File rulefName = new File("rule_of_" + fileName);
			fileChooser.setSelectedFile(rulefName);
			if(fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				//すでにファイルが存在する場合の処理
				if(selectedFile.exists()) {
					// Only Yes continues to the write; No, Cancel or closing the dialog abandons
					// the export.
					int check =  JOptionPane.showConfirmDialog(this, selectedFile.getName() + " は既に存在します。\n上書きしますか？", "上書き保存の確認", JOptionPane.YES_NO_CANCEL_OPTION);
					switch (check) {
						case JOptionPane.YES_OPTION: // 「Yes」の場合
							break;
						case JOptionPane.NO_OPTION: // 「No」の場合
							return;
						case JOptionPane.CANCEL_OPTION: // 「Cancel」の場合
							return;
						case JOptionPane.CLOSED_OPTION: // 閉じられた場合
							return;
					}
				}
			}else {
				//キャンセルボタンを押された場合
				return;
			}
			OutputStreamWriter writer;
			PrintWriter pw;
				try {
					File file = fileChooser.getSelectedFile();
					// Writes in the charset detected when the input was loaded, so the output uses
					// the same encoding as the input.
					writer = new OutputStreamWriter(new FileOutputStream(file), charset);
					pw = new PrintWriter(new BufferedWriter(writer));
					pw.println("決定クラス,決定ルール,C.I.値,該当サンプル");
					// Writes one line per concept of each rule builder, with i indexing decision
					// values and j concepts. Conditions are attribute names joined by "and":
					// concept [0, 2] over attributes color:red, color:blue, size:S gives
					// [color:red]and[size:S]. Sources are object names joined by spaces.
					for(int i = 0; i < rules.length; i++) {
						int caseNum = rules[i].getCandidates().size();
						int conceptNum = rules[i].getConcepts().size();
						for(int j = 0; j < conceptNum; j++) {
							String d = "";
							int size2 = rules[i].getConcepts().get(j).size();
							for(int k = 0; k < size2; k++) {
								d += "[" + attribute[rules[i].getConcepts().get(j).get(k)][0] + "]";
								if(k < size2 - 1) d += "and";
							}
							String s = "";
							int size3 = rules[i].getConceptSources().get(j).size();
							for(int k = 0; k < size3; k++) {
								s += "[" + object[rules[i].getConceptSources().get(j).get(k)] + "]";
								if(k < size3 - 1) s += " ";
							}
							// The C.I. column is the concept's count over the number of candidates
							// for that decision value, e.g. 3 of 5 gives 3/5.
							String c = rules[i].getConceptCounts().get(j).toString() + "/" + caseNum;
							pw.println(decision[i] + "," + d + "," + c + "," + s);
						}
					}
					pw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					showMessage(0, "出力エラー", "ファイルを出力できませんでした。");
				}
		}else if(act.equals("ハセ図を出力")) {
			// イメージの保存の処理
			File stfName = new File("screenshot.png");
			fileChooser.setSelectedFile(stfName);
			if(fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				//ファイルが存在している場合の処理
				if(selectedFile.exists()) {
					int ch =  JOptionPane.showConfirmDialog(this, selectedFile.getName() + " は既に存在します。\n上書きしますか？", "上書き保存の確認", JOptionPane.YES_NO_CANCEL_OPTION);
					switch (ch) {
						case JOptionPane.YES_OPTION: // 「Yes」の場合
							break;
						case JOptionPane.NO_OPTION: // 「No」の場合
							return;
						case JOptionPane.CANCEL_OPTION: // 「Cancel」の場合
							return;
						case JOptionPane.CLOSED_OPTION: // 閉じられた場合
							return;
					}
				}
			}else {
				return;
			}
			// Paints the lattice panel into an off-screen RGB image of its current size, so the
			// PNG shows what the panel displays at that size.
			BufferedImage bi = new BufferedImage(lattice.getWidth(), lattice.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.createGraphics();
			lattice.paint(g);
			g.dispose();
			try {
				ImageIO.write(bi, "PNG", fileChooser.getSelectedFile());
			} catch (IOException ex) {
				ex.printStackTrace();
				showMessage(0, "出力エラー", "ファイルを出力できませんでした。");
			}
		}
	}
	
	//階層的形式概念分析の計算を行う
	private void runAnalysis()
	{
		//前回までのグラフは消す
		getContentPane().removeAll();
			//ラティスの計算
			long st = System.currentTimeMillis();
			System.out.println("FCA Calculating...");
			// The panel is sized to the current content area and receives decision.length so it
			// can hold one set of rule values per decision value.
			lattice = new GraphPanel(object, attribute, intent, decision.length, width, height, fileName);
			//描画パネルにラティス情報を表示する
			getContentPane().add(lattice);
			long et = System.currentTimeMillis();
			System.out.println("Complete. time:" + (et - st) + "ms");
			
			//ターゲットごとに計算する
			//rules:各分析機のセット
			long st2 = System.currentTimeMillis();
			System.out.println("RCA Calculating...");
			//ルールフレームを初期化
			rulePanel.tabbedPane.removeAll();
			rules = new LevelLatticeBuilder[decision.length];
			for(int i = 0; i < decision.length; i++) {
				//構築
				rules[i] = new LevelLatticeBuilder(object, attribute, intent, decision, decisionIntent, i);
				System.out.println("Making Rule" + (i + 1) + "...");
				//ラティスグラフの各ノードに判定値を設定する
				lattice.computeRuleValues(i, rules[i].getConcepts(), rules[i].getConceptCounts(), rules[i].getConceptSources());
				lattice.showRule(i, true);
				//計算結果を描画パネルにセットする
				rulePanel.addRuleTab(decision[i], rules[i].getConcepts(), rules[i].getConceptCounts(), rules[i].getCandidates(), attribute, i, decision.length, rules[i].getConceptSources(), object);
			}
			long et2 = System.currentTimeMillis();
			System.out.println("Complete. time:" + (et2 - st2) + "ms");
			//描画処理をくわえる
			this.setVisible(true);
			rulePanel.setVisible(true);
	}
	
	//指定した規則の指定したノードのフラグを設定する
	public static void setNodeFlag(int ruleNum, int node, boolean flag)
	{
		// Needs an import to have happened first, since only runAnalysis sets lattice.
		lattice.setRuleFlag(ruleNum, node, flag);
	}

	//指定した規則について座標からノードの色を変える
	public static void setNodeColor(int ruleNum, float hue, float alpha)
	{
		lattice.setRuleColor(ruleNum, hue, alpha);
	}

 	//画面サイズ変更の処理
	public final void componentResized(ComponentEvent e)
	{
		// Keeps the previous size so scaleLayout receives both the old and the new content
		// dimensions.
		int oldWidth = width;
		int oldHeight = height;
		Dimension contentSize = getContentPane().getSize();
		width = contentSize.width;
		height = contentSize.height;
		// A successful load sets fileName just before the lattice is built, so a non-null fileName
		// marks that a lattice panel exists to resize.
		if(fileName != null) {
			//ラティスのキャンバスサイズを変更し、レイアウトを伸縮
			lattice.setCanvasSize(width, height);
			lattice.scaleLayout(width, height, oldWidth, oldHeight);
		}
	}
	public final void componentMoved(ComponentEvent e){}
	public final void componentShown(ComponentEvent e){}
	public final void componentHidden(ComponentEvent e){}
	
	//CSVファイルを読み込む
	boolean loadCsv(File file) throws IOException {
		String inputName = file.getName();
		int extension = inputName.lastIndexOf(".");
		// lastIndexOf finds the final dot, so data.CSV passes after lowercasing, while
		// data.csv.bak and a name without a dot are rejected.
		if (extension == -1) {
			//拡張子なしは例外扱い
			showMessage(0, "不正なファイル", "CSVファイルではありません。");
			return false;
		}
		if (!inputName.substring(extension + 1).toLowerCase().equals("csv")) {
			//csv以外拡張子は弾く
			showMessage(0, "不正なファイル", "拡張子がCSVではありません。");
			return false;
		}

		//csvファイルの読み込み
		ArrayList<ArrayList<String>> importData = new ArrayList<ArrayList<String>>();
		// Falls back to UTF-8 when the detector reports no charset; the chosen charset is also
		// kept for the rule export.
		charset = detectCharset(file);
		if (charset == null) {
			charset = "UTF-8";
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
		String line;
		int length = -1;

		while ((line = br.readLine()) != null) {
			// The limit -1 keeps trailing empty fields, so a,b, gives three fields rather than
			// two.
			String[] split = line.split(",", -1);
			// フィールド数が1以下の行があれば、残りの行を読み飛ばして読み込みを終える
			if (split.length <= 1) {
				while (split.length <= 1 && br.readLine() != null) {
					split = line.split(",", -1);
				}
				if (br.readLine() == null) {
					break;
				}
			}
			// The first row, the header, fixes the field count; any later row with a different
			// count rejects the whole file.
			if(length == -1 || length == split.length) {
				length = split.length;
			}else {
				//フィールド数が途中で変わっている場合
				showMessage(0, "不正なCSVファイル", "CSVファイルの属性数が不正です。");
				br.close();
				return false;
			}
			ArrayList<String> oneLine = new ArrayList<String>();
			for (int i = 0; i < split.length; i++) {
				oneLine.add(split[i]);
			}
			importData.add(oneLine);
		}
		// At least a header row and one object row are needed.
		if (importData.size() <= 1) {
			//行数が空の場合
			showMessage(0, "不正なCSVファイル", "CSVファイルのオブジェクト数が不正です。");
			br.close();
			return false;
		}
		// The row count includes the header, so at most 9 objects are accepted, and at most 10
		// columns counting name, attributes and decision.
		if (importData.size() > 10 || importData.get(0).size() > 10) {
			//オブジェクト数と属性値数を制限
			showMessage(0, "大きすぎるCSVファイル", "配布板では属性値の数とサンプルの数がそれぞれ10以下に制限されています。");
			br.close();
			return false;
		}
		br.close();
		//取得したファイルに名前をつける
		fileName = inputName;
		System.out.print("File name:");
		System.out.println(fileName);
		exportRulesItem.setEnabled(true);
		exportImageItem.setEnabled(true);
		//インポートデータを詰める
		// オブジェクト・属性などの設定を行う
		importTable(importData);
		return true;
	}
	
	//文字コードを検出する
	private static String detectCharset(File file) throws IOException {
		byte[] buf = new byte[4096];
		FileInputStream fis = new FileInputStream(file);

		UniversalDetector detector = new UniversalDetector(null);

		int nread;
		// Reads in 4096-byte chunks until the end of the file or until the detector has settled on
		// an answer.
		while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
			detector.handleData(buf, 0, nread);
		}
		fis.close();
		detector.dataEnd();

		// This is null when no charset was identified; loadCsv then substitutes UTF-8.
		String encoding = detector.getDetectedCharset();

		detector.reset();

		return encoding;
	}

	//インポートデータの読み込みを行う
	private void importTable(ArrayList<ArrayList<String>> importData) {
		// オブジェクトを設定する
		ArrayList<String> cType = new ArrayList<String>();
		// Column 0 of every row after the header is the object name.
		String[] io = new String[importData.size() - 1];
		for (int i = 1; i < importData.size(); i++) {
			io[i - 1] = importData.get(i).get(0);
		}
		
		// 属性値を読み込む
		ArrayList<ArrayList<String>> attributes = new ArrayList<ArrayList<String>>();

		//カラムが取り得る値の一覧を作る
		//タイプ種類のリストを作成
		for (int i = 1; i < importData.get(0).size(); i++) {
			//jは行の指定
			ArrayList<String> a = new ArrayList<String>();
			// For each column after the name, distinct values are collected in order of first
			// appearance. The header name is appended to cType once per new value, so cType index
			// a names the column of flattened value a, and its last entry is the decision column.
			for (int j = 1; j < importData.size(); j++) {
				//既に抽出した値は重複しないように追加
				if (!a.contains(importData.get(j).get(i))) {
					a.add(importData.get(j).get(i));
					//名前のカラムも出力
					cType.add(importData.get(0).get(i));
				}
			}
			attributes.add(a);
		}
		//属性値の個数を取得
		int attSize = 0;
		int appended = 0;
		// Every column but the last becomes attribute values, and the last column's values become
		// the decision set. For example, columns color (red, blue), size (S) and class (yes, no)
		// give att = red, blue, S and des = yes, no.
		for(int i = 0; i < attributes.size() - 1; i++) {
			attSize += attributes.get(i).size();
		}
		int desSize = attributes.get(attributes.size() - 1).size();
		String[][] att = new String[attSize][1];
		String[] des = new String[desSize];
		for(int i = 0; i < attributes.size() - 1; i++) {
			for(int j = 0; j < attributes.get(i).size(); j++) {
				att[appended][0] = attributes.get(i).get(j);
				appended++;
			}
		}
		//決定項目
		int decisionIndex = attributes.size() - 1;
		for(int i = 0; i < attributes.get(decisionIndex).size(); i++) {
			des[i] = attributes.get(decisionIndex).get(i);
		}
		//属性値をoを参考にboolean配列にする
		//上と同様に取得の仕方は同じ
		Boolean[][] in = new Boolean[io.length][attSize];
		Boolean[][] din = new Boolean[io.length][desSize];
		// x is the data column index minus one, and y counts across all values of all columns
		// starting at 1. For attribute columns y - 1 is the value's index in att; for the decision
		// column, j alone indexes din.
		int x = 0;
		int y = 1;

		for (int i = 0; i < attributes.size(); i++) {
			for (int j = 0; j < attributes.get(i).size(); j++) {
				if(i != attributes.size() - 1) {
					for (int k = 0; k < io.length; k++) {
						//タイプの値とカラムの値が一致しているか判定
						//一致した場合、trueで登録
						if (importData.get(k + 1).get(x + 1).equals(attributes.get(i).get(j))) {
							in[k][y - 1] = true;
						} else {
							in[k][y - 1] = false;
						}
					}
				}else {
					for (int k = 0; k < io.length; k++) {
						//タイプの値とカラムの値が一致しているか判定
						//一致した場合、trueで登録
						if (importData.get(k + 1).get(x + 1).equals(attributes.get(i).get(j))) {
							din[k][j] = true;
						} else {
							din[k][j] = false;
						}
					}
				}
				//インデックスの刷新
				y++;
			}
			x++;
		}
		//属性名の表示
		for(int a = 0; a < att.length; a++) {
			// Prefixes each value with its column name, e.g. red becomes color:red, so equal
			// values from different columns stay distinct.
			att[a][0] = cType.get(a) + ":" + att[a][0];
			System.out.println(a+":"+att[a][0]);
		}
		//決定項目の名前付け
		String dname = cType.get(cType.size() - 1);
		for(int a = 0; a < des.length; a++) {
			des[a] = dname + ":" + des[a];
		}
		System.out.println("Import Success");
		//各種データのセット
		setData(io, att, in, des, din);
		//インポート完了後は画面を最新化する
		runAnalysis();
	}
	
	//メッセージのポップアップの表示
	void showMessage(int kind, String title, String message)
	{
		// kind selects the dialog type: 0 error, 1 information, 2 warning, 3 question, 4 plain;
		// any other value shows nothing.
		if(kind == 0)JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
		else if(kind == 1)JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		else if(kind == 2)JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
		else if(kind == 3)JOptionPane.showMessageDialog(this, message, title, JOptionPane.QUESTION_MESSAGE);
		else if(kind == 4)JOptionPane.showMessageDialog(this, message, title, JOptionPane.PLAIN_MESSAGE);
	}
}
