package com.sollalia.util.errorprinter;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * This class is used to print information using a modal dialog shown with the system Look and Feel.
 */
public class DialogErrorPrinter extends ErrorPrinter {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.errorprinter.ErrorPrinter");

	private static final String defaultImageName = "alert.png";

	/** The title shown in the dialog  */
	private String title = null;
	
	/** The text shown inside the acceptance button  */
	private String buttonText = null;
	
	/** The image to show at the left of the message */
	private String imageName = null;
	

	/**
	 * Instantiates a new <code>DialogErrorPrinter</code>.
	 * @param title the title shown in the dialog
	 * @param buttonText the text to show in the acceptance button
	 */
	public DialogErrorPrinter(String title, String buttonText) {
		this.title = title;
		this.buttonText = buttonText;
		this.imageName = defaultImageName;
	}

	/**
	 * Instantiates a new <code>DialogErrorPrinter</code>.
	 * @param title the title shown in the dialog
	 * @param buttonText the text to show in the acceptance button
	 * @param imageName the image to show at the left of the message
	 */
	public DialogErrorPrinter(String title, String buttonText, String imageName) {
		this.title = title;
		this.buttonText = buttonText;
		this.imageName = imageName;
	}

	@Override
	public void printMessage(String message) {
		// Remember the current Look and Feel
        LookAndFeel oldLookAndFeel = UIManager.getLookAndFeel();
        
        // Set the System's Look and Feel
        try {
            // The system look and feel is installed before the dialog is built so its components
            // pick it up. If that fails, the error is only logged and the dialog is still shown
            // with the current look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            log.error("Error setting lookAndFeel",e);
        }
		ErrorDialog dialog = new ErrorDialog(title, message, buttonText, imageName);
		dialog.getPreferredSize();
		// A modal dialog makes setVisible block until the user closes it, so the look and feel is
		// restored only after the dialog is dismissed.
		dialog.setModal(true);
    	dialog.pack();

    	// Center dialog
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = dialog.getSize();
		// Clamping to the screen keeps the centering offsets from going negative. For example, a
		// 1000-pixel-wide dialog on an 800-pixel screen is placed at x = 0 instead of x = -100.
		if (dlgSize.height > scrSize.height) {
			dlgSize.height = scrSize.height;
		}
		if (dlgSize.width > scrSize.width) {
			dlgSize.width = scrSize.width;
		}
		dialog.setLocation((scrSize.width - dlgSize.width) / 2, (scrSize.height - dlgSize.height) / 2);

		dialog.setVisible(true);

		// Restore the old Look and Feel
        if (oldLookAndFeel != null) {
            try {
                UIManager.setLookAndFeel(oldLookAndFeel);
            } catch (Exception ex) {
                log.error("Error setting lookAndFeel",ex);
            }
        }
       
	}
}
