/*
 * Carries the description of one remote file entry: the ServerFileVO itself, a map of root entries
 * keyed by string, display name and type text, and Boolean flags returned exactly as set. The icon
 * is not kept as an image; setIcon copies it into a packed int pixel array with its width and
 * height, and getIcon builds a fresh ImageIcon from that array on each call. toString reads the
 * file's absolute path, so a file must be set first.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class VDBFileVO extends VDBObject{


	protected static final long serialVersionUID = -4452864465520961554L;
	private ServerFileVO file;
	private HashMap<String,VDBFileVO> roots;
	private String systemDisplayName;
	private String systemTypeDescription;
	private Boolean computerNode;
	private Boolean drive;
	private Boolean fileSystem;
	private Boolean fileSystemRoot;
	private Boolean floppyDrive;
	private Boolean hiddenFile;
	private Boolean root;
	private Boolean traversable;
	/**
	 * Row-major packed pixels, width times height entries; null means no icon.
	 */
	int[] pixels;
	int width;
	int height;

	public File getFile() {
		return this.file;
	}

	public void setFile(ServerFileVO file) {
		this.file = file;
	}

	public String getSystemDisplayName() {
		return this.systemDisplayName;
	}

	public void setSystemDisplayName(String systemDisplayName) {
		this.systemDisplayName = systemDisplayName;
	}

	public String getSystemTypeDescription() {
		return this.systemTypeDescription;
	}

	public void setSystemTypeDescription(String systemTypeDescription) {
		this.systemTypeDescription = systemTypeDescription;
	}

	/**
	 * The Boolean flags stay null until set, so unboxing one into boolean on an unset entry throws
	 * NullPointerException.
	 */
	public Boolean isComputerNode() {

		return this.computerNode;
	}

	public void setComputerNode(Boolean computerNode) {
		this.computerNode = computerNode;
	}

	public Boolean isDrive() {
		return this.drive;
	}

	public void setDrive(Boolean drive) {
		this.drive = drive;
	}

	public Boolean isFileSystem() {
		return this.fileSystem;
	}

	public void setFileSystem(Boolean fileSystem) {
		this.fileSystem = fileSystem;
	}

	public Boolean isFileSystemRoot() {
		return this.fileSystemRoot;
	}

	public void setFileSystemRoot(Boolean fileSystemRoot) {
		this.fileSystemRoot = fileSystemRoot;
	}

	public Boolean isFloppyDrive() {
		return this.floppyDrive;
	}

	public void setFloppyDrive(Boolean floppyDrive) {
		this.floppyDrive = floppyDrive;
	}

	public Boolean isHiddenFile() {
		return this.hiddenFile;
	}

	public void setHiddenFile(Boolean hiddenFile) {
		this.hiddenFile = hiddenFile;
	}

	public Boolean isRoot() {
		return this.root;
	}

	public void setRoot(Boolean root) {
		this.root = root;
	}

	public Boolean isTraversable() {
		return this.traversable;
	}

	public void setTraversable(Boolean traversable) {
		this.traversable = traversable;
	}

	public HashMap<String, VDBFileVO> getRoots() {
		return this.roots;
	}

	public void setRoots(HashMap<String, VDBFileVO> roots) {
		this.roots = roots;
	}


	public ImageIcon getIcon() {
		if (this.pixels == null) {
			return null;
		}
		return new ImageIcon(VDBFileVO.getImageFromArray(this.pixels,this.width,this.height));
	}

	public void setIcon(ImageIcon icon) {
		if (icon == null) {
			// Clearing leaves width and height at their old values; getIcon looks only at pixels,
			// so they are ignored.
			this.pixels = null;
			return;
		}
		this.height = icon.getIconHeight();
		this.width = icon.getIconWidth();
		try {
			this.pixels = VDBFileVO.getArrayFromImage(icon.getImage(), this.width, this.height);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller and drops the partly filled array, so the
			// entry reads as having no icon.
			Thread.currentThread().interrupt();
			this.pixels = null;
		}
	}

	@Override
	public String toString() {
		String description = "";
		description += "File : " + this.file.getAbsolutePath(); 
		description += " | Roots : " + this.roots; 
		return description;
	}

	private static int[] getArrayFromImage(Image image, int w, int h)
			throws InterruptedException {
		  // A 16 by 16 icon gives 256 ints; with scan size w, pixel (x, y) lands at index y * w +
		  // x.
		  final int[] pix = new int[w * h];
		  final PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
		  // Blocks until the pixels arrive or the thread is interrupted, the exception setIcon
		  // handles.
		  pixelGrabber.grabPixels();
		  return pix;
	}

	private static Image getImageFromArray(int[] pixels, int width, int height) {
		  // Reads the array with the same offset and scan width as getArrayFromImage, so a round
		  // trip keeps the layout.
		  MemoryImageSource memoryImageSource = new MemoryImageSource(width, height, pixels, 0,
		      width);
		  return Toolkit.getDefaultToolkit().createImage(memoryImageSource);
	}

}
