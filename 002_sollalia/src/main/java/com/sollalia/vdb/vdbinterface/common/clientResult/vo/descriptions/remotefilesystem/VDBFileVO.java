/*
 * Pairs a ServerFileVO with the descriptors a file chooser shows: a display name, a type
 * description, a set of boxed Boolean flags, an optional map of roots and an icon. An unset flag
 * reads as null, not false. The icon is not kept as an ImageIcon. setIcon grabs its pixels into an
 * int array and records its width and height, and getIcon builds a new image from that array on
 * every call.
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

public class VDBFileVO extends VDBObject 
{
	protected static final long serialVersionUID = -4452864465520961554L;
	private ServerFileVO _file;
	/**
	 * Root entries keyed by string; this class only stores them, returns them and prints them in
	 * toString.
	 */
	private HashMap<String, VDBFileVO> _roots;
	private String _systemDisplayName;
	private String _systemTypeDescription;
	private Boolean _computerNode;
	private Boolean _drive;
	private Boolean _fileSystem;
	private Boolean _fileSystemRoot;
	private Boolean _floppyDrive;
	private Boolean _hiddenFile;
	private Boolean _root;
	private Boolean _traversable;
	/**
	 * Icon pixels in default RGB form, stored row by row with a scan width equal to _width; null
	 * means there is no icon.
	 */
	int[] _pixels;
	int _width;
	int _height;
	
	public File getFile()
	{
		return _file;
	}
	public void setFile(ServerFileVO file)
	{
		_file = file;
	}
			
	public String getSystemDisplayName()
	{
		return _systemDisplayName;
	}
	
	public void setSystemDisplayName(String systemdisplayname)
	{
		_systemDisplayName = systemdisplayname;
	}
				
	public String getSystemTypeDescription()
	{
		return _systemTypeDescription;
	}
	
	public void setSystemTypeDescription(String systemtypedescription)
	{
		_systemTypeDescription = systemtypedescription;
	}
			
	public Boolean isComputerNode()
	{
		return _computerNode;
	}
	
	public void setComputerNode(Boolean computernode)
	{
		_computerNode = computernode;
	}
			
	public Boolean isDrive()
	{
		return _drive;
	}
	
	public void setDrive(Boolean drive)
	{
		_drive = drive;
	}
					
	public Boolean isFileSystem()
	{
		return _fileSystem;
	}
	
	public void setFileSystem(Boolean filesystem)
	{
		_fileSystem = filesystem;
	}
		
	public Boolean isFileSystemRoot()
	{
		return _fileSystemRoot;
	}
	
	public void setFileSystemRoot(Boolean filesystemroot)
	{
		_fileSystemRoot = filesystemroot;
	}
	
	public Boolean isFloppyDrive()
	{
		return _floppyDrive;
	}
	
	public void setFloppyDrive(Boolean floppydrive)
	{
		_floppyDrive = floppydrive;
	}
	
	public Boolean isHiddenFile()
	{
		return _hiddenFile;
	}
	
	public void setHiddenFile(Boolean hiddenfile)
	{
		_hiddenFile = hiddenfile;
	}
	
	public Boolean isRoot()
	{
		return _root;
	}
	
	public void setRoot(Boolean root)
	{
		_root = root;
	}
	
	public Boolean isTraversable()
	{
		return _traversable;
	}
	
	public void setTraversable(Boolean traversable)
	{
		_traversable = traversable;
	}
	
	public HashMap<String, VDBFileVO> getRoots()
	{
		return _roots;
	}
	
	public void setRoots(HashMap<String, VDBFileVO> roots)
	{
		_roots=roots;
	}
	
	public ImageIcon getIcon()
	{
		// _pixels is null when no icon was set, when null was passed, or when the grab was
		// interrupted.
		if (_pixels == null)
            return null;
		// A new Image and ImageIcon are made from the stored pixels each time, so two calls never
		// return the same object.
		return new ImageIcon(toImage(_pixels, _width, _height));
	}
		
	public void setIcon(ImageIcon icon)
	{
		if (icon == null)
		{
			_pixels = null;
			return;
		}
		// The dimensions are stored first so the array size and scan width match them; a 16x16
		// icon fills 256 ints.
		_height = icon.getIconHeight();
		_width = icon.getIconWidth();
		try
		{
	      _pixels = grabPixels(icon.getImage(), _width, _height);
		}
		catch (InterruptedException e)
		{
	      // Restores the thread's interrupt flag for the caller and drops the pixels, so getIcon
	      // returns null even though _width and _height hold the new values.
	      Thread.currentThread().interrupt();
	      _pixels = null;
		}
	}
	
	@Override
	public String toString()
    {
		String result = "";
		
		// _file is dereferenced here, so toString throws a NullPointerException if setFile has not
		// supplied a file.
		result += "File : " + _file.getAbsolutePath();
		result += " | Roots : " + _roots;
		
        return result;
    }
	
	private static int[] grabPixels(Image img, int width, int height) throws InterruptedException{
	    // The array holds width * height entries, so a zero-sized icon gives an empty array.
	    int[] pixels = new int[width * height];
	    PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
	    // Blocks until the grab completes; an interruption reaches setIcon as an
	    // InterruptedException.
	    grabber.grabPixels();
	    return pixels;
	}
	
	private static Image toImage(int[] pixels, int width, int height) {
		  // Offset 0 and a scan width equal to width match the layout used when the pixels were
		  // grabbed.
		  MemoryImageSource source = new MemoryImageSource(width, height, pixels, 0, width);
		  Toolkit kit = Toolkit.getDefaultToolkit();
		  return kit.createImage(source);
		}
}
