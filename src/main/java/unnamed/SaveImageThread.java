/*
 * Writes an image to a file URL as JPEG at quality 80 on a separate thread, while the form shows a
 * progress message in place of its first item and lacks its back and save commands. On success it
 * shows the saved alert and, if the form has an owner, calls that owner's navigate with null. On
 * failure it shows an error alert and puts back the name field and both commands. The connection
 * and stream are closed in every case, and the form's save-thread reference is set to null last.
 */
package unnamed;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import com.JpegEncoder;

/**
 * Сохранение изображения
 */
final class SaveImageThread extends Thread
{
    private final ImageSaveForm owner;
    private final Image image;
    private final Form form;
    private final String url;

    public SaveImageThread(ImageSaveForm owner, Image image, Form imageSaver, String url)
    {
        this.owner = owner;
        this.image = image;
        this.form = imageSaver;
        this.url = url;
    }

    public final void run()
    {
        // Expects the form to hold at least one item, which the progress text replaces.
        form.delete(0);
        form.append("Сохранение...");
        // With both commands gone the user cannot start a second save or leave while writing.
        form.removeCommand(ImageSaveForm.getBackCommand(owner));
        form.removeCommand(ImageSaveForm.getSaveCommand(owner));
        FileConnection fileConnection = null;
        OutputStream outputStream = null;
        try
        {
            // READ_WRITE is needed for exists, create and openOutputStream.
            fileConnection = (FileConnection)Connector.open(this.url, Connector.READ_WRITE);
            // create is called only when the file is missing, because FileConnection.create throws
            // if the file already exists.
            if (!fileConnection.exists()) 
                fileConnection.create();
            outputStream = fileConnection.openOutputStream();
            // The instance is discarded at once, so encoding and writing to the stream happen
            // inside the constructor.
            new JpegEncoder(this.image, 80, outputStream);
            ImageSaveForm.getApp(owner).showAlertOver(ImageSaveForm.getSavedAlert(owner), ImageSaveForm.getApp(owner));
            if (ImageSaveForm.getOwner(owner) != null) 
                ImageSaveForm.getOwner(owner).navigate(null);
        }
        catch (Exception exception1)
        {
            ImageSaveForm.getApp(owner).show(ImageSaveForm.getSaveErrorAlert(owner));
            // Removes the progress message so that the name field again sits first, as it did
            // before saving.
            form.delete(0);
            form.append(ImageSaveForm.getNameField(owner));
            form.addCommand(ImageSaveForm.getBackCommand(owner));
            form.addCommand(ImageSaveForm.getSaveCommand(owner));
        }
        
        finally
        {
            try
            {
                if (fileConnection != null) fileConnection.close();
            }
            catch (Exception exception)
            {
            }
            
            try
            {
                if (outputStream != null) outputStream.close();
            }
            catch (Exception exception)
            {
            }
        }
        ImageSaveForm.clearSaveThread(owner, null);
    }
}
