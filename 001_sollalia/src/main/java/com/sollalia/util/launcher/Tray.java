package com.sollalia.util.launcher;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;

/**
 * Icon of a server in the system tray, through which its state is reported to the desktop user.
 * The constructor throws when the platform has no system tray.
 */
public class Tray {

    private final TrayIcon trayIcon;

    /**
     * Adds an icon whose tooltip is the server name and version.
     *
     * @param imagePath path of the icon image file
     */
    public Tray(String serverName, String version, String imagePath) throws AWTException {
        this.trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(imagePath), serverName + ' ' + version);
        this.trayIcon.setImageAutoSize(true);
        SystemTray.getSystemTray().add(this.trayIcon);
    }

    public void displayMessage(String caption, String text, TrayIcon.MessageType messageType) {
        this.trayIcon.displayMessage(caption, text, messageType);
    }
}
