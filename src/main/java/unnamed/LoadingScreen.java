/*
 * A Canvas that fills the screen with a background colour and centres an image with a message
 * below it. When a DocView is given, the constructor starts a thread that passes docView.getForm()
 * to App.setCurrent, and that form replaces this screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.i3.DocView;

/**
 * An image and a message on a plain colour. Given the DocView it waits
 * until the DocView is no longer busy and shows the form it returns.
 */
public class LoadingScreen extends Canvas implements Runnable {
    private final Display display;
    private final Image image;
    private final int background;
    private final int textColor;
    private final DocView docView;
    private String message;

    public LoadingScreen(Display display, Image image, int background, String message, int textColor, DocView docView){
        this.display = display;
        this.image = image;
        this.background = background;
        this.message = message;
        this.textColor = textColor;
        this.docView = docView;
        // run dereferences docView, so the thread is started only when a DocView is given.
        if(docView != null) new Thread(this).start();
    }

    public void setMessage(String message){
        this.message = message;
        // repaint lets the next paint show the new message.
        repaint();
    }

    public void run(){
        App.setCurrent(display, docView.getForm());
    }

    protected void paint(Graphics g){
        int width = getWidth();
        int height = getHeight();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        // The image is centred on the middle line. The message starts 4 pixels below the image's
        // bottom, or at the middle when there is no image.
        int y = height / 2;
        if(image != null){
            g.drawImage(image, width / 2, y, Graphics.HCENTER | Graphics.VCENTER);
            y += image.getHeight() / 2 + 4;
        }
        if(message != null){
            g.setColor(textColor);
            g.drawString(message, width / 2, y, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
