import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It loads the game's data once, then shows the one GameCanvas and runs its loop.
 */
public final class App extends MIDlet {
   private static App app;
   /**
    * The screens' layout and art.
    */
   public ImageSet imageSet;
   /**
    * The pieces' and the level's sprites.
    */
   public ImageSet sprites;
   GameCanvas canvas;

   public App() {
      app = this;
   }

   public static App instance() {
      return app;
   }

   public static App getInstance() {
      return instance();
   }

   /**
    * The lines of a UTF-8 text resource.
    */
   static String[] readLines(String name) throws IOException {
      return new String(App.class.getResourceAsStream(name).readAllBytes(), "UTF-8").split("\r?\n");
   }

   protected final void startApp() {
      if(this.canvas == null) {
         try {
            this.imageSet = new ImageSet("/screens.txt", "/blank.png");
            this.sprites = new ImageSet("/sprites.txt", "/blank.png");
            GameCanvas.textRenderer = new TextRenderer("/texts.txt");
         } catch(IOException e) {
            throw new RuntimeException(e.toString());
         }

         this.canvas = new GameCanvas();
         this.canvas.start();
      }

      Display.getDisplay(this).setCurrent(this.canvas);
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
      this.canvas.stop();
   }
}
