/*
 * Accepts a single file dragged onto the frame and hands it to the frame's CSV loader. Swing calls
 * canImport to decide whether a drop is allowed, then importData, which checks the same conditions
 * again. importData rejects drops of several files with an error dialog and passes a single file
 * on. All messages and the load itself go through the owning frame.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

final class CsvDropHandler extends TransferHandler{
    private CsvLatticeFrame owner;
    
    CsvDropHandler(CsvLatticeFrame f) {
    	this.owner = f;
    }

    //Windowにドロップされているかの判定
    @Override
    public final boolean canImport(TransferSupport support) {
        // Only real drops are accepted, not clipboard pastes, and only when the payload offers a
        // file list; the extension is not checked here but later by loadCsv.
        if (!support.isDrop()) {
            return false;
        }
        if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }
        return true;
    }

    //ドロップされたファイルの読み込み
    @Override
    public final boolean importData(TransferSupport support) {
        if (!canImport(support)) {
        	//ファイル以外の場合エラー
            owner.showMessage(0, "不正なインポート", "インポートできるのはCSVファイルのみです。");
            return false;
        }
        //受け取ったファイルをListにして、その最初の1つを取得
        Transferable transferable = support.getTransferable();
        try {
        	//DataFlavor.javaFileListFlavor → ドロップされた情報をファイルのリストとして取得する
            @SuppressWarnings("unchecked")
            List<File> transferData = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
            if (transferData.size() > 1) {
                //ドロップされたファイルが複数ある場合
                owner.showMessage(0, "不正なインポート", "複数のファイルをインポートすることはできません。");
                return false;
            }
            File file = transferData.get(0);
            // Records the dropped file in the frame's shared chooser, the same one the open and
            // save dialogs use.
            owner.fileChooser.setSelectedFile(file);
            // The result of loadCsv becomes the drop result; it is false for a wrong extension or
            // a malformed table.
            return owner.loadCsv(file);//ファイルの読み込み
        } catch (UnsupportedFlavorException | IOException ex) {
        	ex.printStackTrace();
            owner.showMessage(0, "読み込みエラー", "ファイルを読み込めませんでした。");
            return false;
        }
    }
}
