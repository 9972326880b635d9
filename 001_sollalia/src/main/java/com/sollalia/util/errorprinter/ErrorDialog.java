package com.sollalia.util.errorprinter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog with an image at the left of an error message and one button that closes it. The image
 * is looked up as a class path resource beside this class; when it is not found, none is shown.
 */
public class ErrorDialog extends JDialog {

    private static final long serialVersionUID = 4052326148729355108L;

    public ErrorDialog(String title, String message, String buttonText, String imageName) {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        final JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(text, BorderLayout.CENTER);

        final URL image = imageName == null ? null : ErrorDialog.class.getResource(imageName);
        if (image != null) {
            final JLabel icon = new JLabel(new ImageIcon(image));
            icon.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
            getContentPane().add(icon, BorderLayout.WEST);
        }

        final JButton button = new JButton(buttonText);
        button.addActionListener(e -> dispose());
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(button);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(button);
    }
}
