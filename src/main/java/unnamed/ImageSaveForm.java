/*
 * Form that asks for a file name and saves the main menu's rendered image as a JPEG. The name
 * field is prefilled from a static lastName, so the last entry carries over to later forms. Back
 * returns through app.showSelf. Save requires a trimmed name of at least three characters and
 * otherwise starts a SaveImageThread, given the rendered image and the target path. The static
 * accessors expose this form's private fields to other classes in the package. clearSaveThread
 * resets the running-thread marker so another save can start.
 */
package unnamed;

import com.Navigator;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ImageSaveForm extends Form implements CommandListener  {

    private final Navigator app;
    private final FileBrowser owner;
    private final TextField nameField;

    private final Command saveCommand, backCommand;
    private final Alert shortNameAlert, saveErrorAlert, savedAlert;

    // путь. куда будет сохраняться картинка
    private final String folderUrl;


    /**
     * Static, so every new form starts with the name most recently typed into any form.
     */
    private static String lastName = "Image01";
    private Thread saveThread;

    public ImageSaveForm( Navigator app, FileBrowser owner, String folderUrl ) {
        super( "Введите имя картинки. (не менее 3х букв)" );

        this.app       = app;
        this.owner     = owner;
        this.folderUrl = folderUrl;
        // ошибка, если имя короткое
        shortNameAlert = new Alert( "", "Пожалуйста введите корректное имя. не менее трех символов", null, AlertType.ERROR );
        // ошибка сохранения
        saveErrorAlert = new Alert( "", "Ошибка сохранения", null, AlertType.ERROR );
        // картинка сохранена
        savedAlert     = new Alert( "","Ваша картинка сохранена!", null,  AlertType.INFO );
        
        // The field accepts at most 32 characters of any kind.
        append( nameField = new TextField( "Введите имя картинки. (не менее 3х букв)", lastName, 32, TextField.ANY ) );

        addCommand( backCommand = new Command( "Назад", Command.BACK, 0 ) );
        addCommand( saveCommand = new Command( "Сохранить", Command.OK, 1 ) );

       
        setCommandListener( this );
    }

    public final void commandAction( Command c, Displayable d ) {
        final String name = nameField.getString().trim();

        // Stored before the command is checked, so even a back press or a too-short name becomes
        // the next default.
        lastName = name;

        if ( c == backCommand ) {
            app.showSelf();
            return;
        }

        if ( c == saveCommand ) {
            // The check runs on the trimmed text, so "  ab " counts as two characters and is
            // rejected.
            if ( name.length() < 3 ) {
                // короткое имя
                app.showAlert( shortNameAlert );
                return;
            }

            // Only one save runs at a time. Until clearSaveThread sets saveThread back to null,
            // further save presses do nothing.
            if ( saveThread == null  ) {
                saveThread = new SaveImageThread( this, app.getMenu().renderImage(), this, folderUrl + lastName + ".jpg" );
                saveThread.start();
            }
        }
    }

    /**
     * Static accessors take the form as an argument and return its private members.
     */
    static Command getBackCommand( ImageSaveForm form ) {
        return form.backCommand;
    }

    static Command getSaveCommand( ImageSaveForm form ) {
        return form.saveCommand;
    }

    static Alert getSavedAlert( ImageSaveForm form ) {
        return form.savedAlert;
    }

    static Navigator getApp( ImageSaveForm form ) {
        return form.app;
    }

    static FileBrowser getOwner( ImageSaveForm form ) {
        return form.owner;
    }

    static Alert getSaveErrorAlert( ImageSaveForm form ) {
        return form.saveErrorAlert;
    }

    static TextField getNameField( ImageSaveForm form ) {
        return form.nameField;
    }

    // Always clears the save thread, whatever thread is passed
    static Thread clearSaveThread( ImageSaveForm form, Thread thread ) {
        form.saveThread = null;
        return null;
    }
}
