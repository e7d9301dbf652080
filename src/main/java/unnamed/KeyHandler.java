/*
 * Receives key press, repeat and release codes and paints onto a Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface KeyHandler {
    void keyPressed(int keyCode);
    void keyRepeated(int keyCode);
    void keyReleased(int keyCode);
    void paint(Graphics graphics);
}
