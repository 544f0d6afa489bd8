/*
 * Tests the clock as a user runs it: each test writes a settings file, calls Clock.main, and then
 * checks Clock.settings, Clock.window and the canvas in Clock.display, or paints that canvas into
 * an image and samples its pixels. Other tests build ClockCanvas objects directly after changing
 * single entries of the shared Clock.settings array, with no window opened. Because the settings
 * array, the window and the canvas threads are static or JVM-wide, every test begins by restoring
 * the default settings and deleting the settings and face files. Every test ends by interrupting
 * canvas threads and disposing of the window.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * Nested classes group the cases, and all of them share the static helpers and the per-test reset
 * below.
 */
class ClockTest {

  // the defaults, copied before any test runs Clock.main, which changes them
  static final int [] DEFAULTS = Clock.settings.clone();
  // Clock reads this file from the working directory
  static final Path SETTINGS = Path.of( "settings" );

  // colours as java.awt packs them, red in the high byte
  static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, CYAN = 0x00FFFF, MAGENTA = 0xFF00FF;

  @BeforeEach
  void defaults() throws Exception {
    // The values are copied into the existing array rather than replacing it, so whatever holds
    // Clock.settings sees the defaults again after an earlier start changed entries.
    System.arraycopy( DEFAULTS, 0, Clock.settings, 0, DEFAULTS.length );
    // Both files are removed so that start() with no lines really runs with no settings file and
    // with face.png missing, as startsWithoutSettings expects.
    Files.deleteIfExists( SETTINGS );
    Files.deleteIfExists( Path.of( "face.png" ) );
  }

  /**
   * Settings.derived also calls this method between starts, so it must work when no window is
   * open.
   */
  @AfterEach
  void close() {
    // stop each canvas thread, then the window
    Thread.getAllStackTraces().forEach( ( thread, stack ) -> {
      // Threads are picked out by a ClockCanvas.run frame on their stack, because the tests keep
      // no reference to the threads the clock starts.
      for ( StackTraceElement e : stack )
        if ( e.getClassName().equals( "ClockCanvas" ) && e.getMethodName().equals( "run" ) ) thread.interrupt();
    } );
    // The check covers tests that only build canvases and never open a window, and nulling the
    // field lets the next start create a fresh one.
    if ( Clock.window != null ) Clock.window.dispose();
    Clock.window = null;
  }

  // writes the settings file and starts the clock as a user does
  static ClockCanvas start( String... lines ) throws Exception {
    // With no lines no file is written, and because defaults() deleted the old one the clock
    // starts on its defaults.
    if ( lines.length > 0 ) Files.write( SETTINGS, List.of( lines ) );
    Clock.main( new String[ 0 ] );
    return Clock.display;
  }

  // sets one setting by its code, for the canvases that tests build without a window
  static void set( String code, int value ) {
    // An unknown code gives index -1, so a misspelt code fails with an
    // ArrayIndexOutOfBoundsException instead of changing the wrong setting.
    Clock.settings[ Arrays.asList( Clock.settingCodes ).indexOf( code ) ] = value;
  }

  // paints the clock's canvas into an image on the event thread, once its face image has loaded or failed
  static BufferedImage paint() throws Exception {
    ClockCanvas canvas = Clock.display;
    // The image matches the canvas size, so pixel coordinates in the tests are canvas coordinates.
    BufferedImage image = new BufferedImage( canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB );
    Runnable paint = () -> {
      Graphics g = image.getGraphics();
      // The background is filled first because the image starts black, and areas the canvas leaves
      // unpainted should show its background.
      g.setColor( canvas.getBackground() );
      g.fillRect( 0, 0, image.getWidth(), image.getHeight() );
      canvas.paint( g );
    };
    // Painting repeats every 10 ms, up to 500 times or about five seconds, until a face image
    // reports itself loaded. It stops at once when there is no face image.
    for ( int i = 0; i < 500 && canvas.faceImage != null && !canvas.imageLoaded; i++ ) {
      // invokeAndWait runs the paint on the event thread and blocks until it ends, so the image is
      // finished when it is read.
      EventQueue.invokeAndWait( paint );
      Thread.sleep( 10 );
    }
    // This final paint is the one whose pixels are returned, taken after loading has ended or the
    // wait has run out.
    EventQueue.invokeAndWait( paint );
    return image;
  }

  static int rgb( BufferedImage image, int x, int y ) {
    // The mask drops the alpha byte so that pixels compare equal to the 24-bit colour constants
    // above.
    return image.getRGB( x, y ) & 0xFFFFFF;
  }

  static int count( BufferedImage image, int rgb ) {
    // Only exact colour matches count, so blended edge pixels of shapes are not included.
    int n = 0;
    for ( int x = 0; x < image.getWidth(); x++ )
      for ( int y = 0; y < image.getHeight(); y++ )
        if ( rgb( image, x, y ) == rgb ) n++;
    return n;
  }

  // one test for each job in the jobs list
  @Nested
  class Jobs {

    @Test
    void startsWithoutSettings() throws Exception {
      // Started with no lines, the clock has no settings file and no face image.
      ClockCanvas clock = start();
      assertFalse( Clock.window.isUndecorated() );
      assertEquals( new Dimension( 216, 216 ), clock.getSize() );
      BufferedImage image = paint();
      // face.png is missing, so the numbers 0-23 are drawn: 10 one-digit shapes and 14 pairs
      assertNull( clock.faceImage );
      // Ten single digits plus fourteen two-digit numbers at two shapes each gives 10 + 28 = 38.
      assertEquals( 38, clock.xClockNums.length );
      assertTrue( count( image, 0x333333 ) > 200 );
      // line hands at the local time, moved on every second
      assertNull( clock.yHour );
      // A difference of 86398 or more allows for midnight falling between the two readings, for
      // example now at 0 and the clock at 86399.
      int drift = Math.abs( LocalTime.now().toSecondOfDay() - clock.time );
      assertTrue( drift <= 2 || drift >= 86398 );
      int time = clock.time;
      // Waiting 1.5 seconds is sure to cross at least one second boundary, so a running clock must
      // have moved on.
      Thread.sleep( 1500 );
      assertNotEquals( time, clock.time );
    }

    @Test
    void readsTheSettingsFile() throws Exception {
      // The lines mix a lower-case code with spaces, a line with no "=", an unknown code, a
      // repeated W, a negative value, a non-number, an empty F and a quoted extra text.
      ClockCanvas clock = start( "  w = 300 ", "no setting here", "ZZ=5", "W=400", "HL=-5", "ml=x", "ML=50",
        "F=", "X = hh \"h\" ", "WC=2" );
      // The test expects the first W line, 300, to stand even though W=400 comes later, and the
      // canvas width to follow it.
      assertEquals( 300, Clock.settings[ 1 ] );
      assertEquals( 300, clock.getWidth() );
      assertEquals( 72, Clock.settings[ 6 ] );
      assertEquals( 96, Clock.settings[ 10 ] );
      assertEquals( 0, Clock.settings[ 0 ] );
      assertNull( clock.faceImage );
      assertEquals( 1, Clock.settings[ 48 ] );
      // The extra text is trimmed at both ends, but its inner quotes are kept.
      assertEquals( "hh \"h\"", clock.extra );
    }

    @Test
    void derivesModesFromD() throws Exception {
      start( "D=13" );
      // With D=13 the test expects the undecorated flag at index 4 and the four modes at indices
      // 59 to 62 to be set from D.
      assertEquals( 1, Clock.settings[ 4 ] );
      assertArrayEquals( new int[]{ 1, 0, 1, 1 }, Arrays.copyOfRange( Clock.settings, 59, 63 ) );
      assertTrue( Clock.window.isUndecorated() );
      // the readout alone shows, so the window stays rectangular
      assertNull( Clock.window.getShape() );
    }

    @Test
    void drawsTheAnalogueFace() throws Exception {
      ClockCanvas clock = start( "W=200", "B=0", "F=", "FC=65280", "O=90", "OT=3", "OC=16711680", "C=4", "CC=255",
        "T=0", "H=0", "M=3", "ML=80", "L=88", "P=10", "PC=16776960", "I=5", "IW=3" );
      BufferedImage image = paint();
      // All samples lie on the column x = 100 of the 200-pixel canvas, from the centre up toward
      // the top edge, and each is expected in a given colour.
      assertEquals( RED, rgb( image, 100, 100 ) );
      assertEquals( GREEN, rgb( image, 100, 40 ) );
      assertEquals( BLUE, rgb( image, 100, 9 ) );
      assertEquals( CYAN, rgb( image, 100, 15 ) );
      assertEquals( 0, rgb( image, 100, 3 ) );
      // built-in hour hand, plain minute hand of width 3, line second hand
      assertEquals( 10, clock.xHour.length );
      assertEquals( 4, clock.yMin.length );
      assertNull( clock.ySec );
      // Both mark arrays hold 24 entries, but only one of them has y points.
      assertEquals( 24, clock.xPrimaryMarks.length );
      assertNull( clock.yPrimaryMarks );
      assertEquals( 24, clock.ySecondaryMarks.length );
    }

    @Test
    void showsTheFaceImage() throws Exception {
      // A plain magenta 40 by 40 image is written as face.png, so any magenta pixel must come from
      // the face image.
      BufferedImage face = new BufferedImage( 40, 40, BufferedImage.TYPE_INT_RGB );
      Graphics g = face.getGraphics();
      g.setColor( new Color( MAGENTA ) );
      g.fillRect( 0, 0, 40, 40 );
      ImageIO.write( face, "png", new File( "face.png" ) );
      ClockCanvas clock = start( "W=200", "O=90", "OT=3", "OC=16711680", "ND=1" );
      BufferedImage image = paint();
      assertTrue( clock.imageLoaded );
      assertEquals( MAGENTA, rgb( image, 100, 40 ) );
      // The bottom-right pixel is magenta, so the 40-pixel image is expected to cover the whole
      // 200-pixel canvas.
      assertEquals( MAGENTA, rgb( image, 199, 199 ) );
      assertEquals( BLUE, rgb( image, 100, 9 ) );
      // The clock numbers are still built even though an image face is shown.
      assertNotNull( clock.xClockNums );
    }

    @Test
    void showsTheDigitalReadout() throws Exception {
      ClockCanvas clock = start( "WC=1", "DF=Monospaced", "DZ=1", "DC=255", "T=3723", "DH=30" );
      // DH=30 sets only the height, so the width stays at the default 216.
      assertEquals( new Dimension( 216, 30 ), clock.getSize() );
      assertEquals( "01:01:51", clock.timeText );
      assertTrue( count( paint(), RED ) > 20 );
    }

    @Test
    void showsTheExtraText() throws Exception {
      ClockCanvas clock = start( "WC=1", "T=47167", "X=hh:MM:SS \"at\" TT h", "XX=150", "XA=2", "XC=255" );
      assertEquals( "01:05:07 at PM 1", clock.extraText );
      // XA=2 aligns the end of the text to XX, so its x is 150 minus the text's width in pixels,
      // measured with the same font.
      assertEquals( 150 - clock.getFontMetrics( clock.fontExtra ).stringWidth( clock.extraText ), clock.xExtraTextPosition );
      assertTrue( count( paint(), RED ) > 20 );
    }

    @Test
    void keepsAFixedTime() throws Exception {
      ClockCanvas clock = start( "T=45296" );
      // A T value makes the time fixed, so the canvas reports itself inactive and its time does
      // not change.
      assertFalse( clock.active() );
      Thread.sleep( 1200 );
      assertEquals( 45296, clock.time );
    }

    @Test
    void dragsTheRoundWindow() throws Exception {
      ClockCanvas clock = start( "D=1" );
      assertTrue( Clock.window.isUndecorated() );
      Shape shape = Clock.window.getShape();
      // The window shape is a circle bounded by the default 216-pixel window.
      assertEquals( new Rectangle( 0, 0, 216, 216 ), shape.getBounds() );
      // The corner point (3, 3) lies about 148 pixels from the centre (108, 108), which is beyond
      // the 108-pixel radius.
      assertFalse( shape.contains( 3, 3 ) );
      assertTrue( shape.contains( 108, 108 ) );
      clock.dispatchEvent( new MouseEvent( clock, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
        10, 10, 10, 10, 1, false, MouseEvent.BUTTON1 ) );
      clock.dispatchEvent( new MouseEvent( clock, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
        50, 40, 300, 200, 0, false, MouseEvent.NOBUTTON ) );
      // The press was at (10, 10) in the canvas and the drag reached screen point (300, 200), so
      // the window moves to (300 - 10, 200 - 10) = (290, 190).
      assertEquals( new Point( 290, 190 ), Clock.window.getLocation() );
    }
  }

  @Nested
  class Settings {

    // the modes and the undecorated flag that D leaves after one start
    int [] derived( String... lines ) throws Exception {
      // This helper resets and closes things itself because a single test calls it several times.
      defaults();
      // at a fixed time, so that no canvas thread starts
      String [] all = Arrays.copyOf( lines, lines.length + 1 );
      // T=0 goes last so it cannot interfere with the lines under test.
      all[ lines.length ] = "T=0";
      start( all );
      close();
      // The results come back as the undecorated flag first, then the four modes in index order 59
      // to 62.
      return new int[]{ Clock.settings[ 4 ], Clock.settings[ 59 ], Clock.settings[ 60 ], Clock.settings[ 61 ],
        Clock.settings[ 62 ] };
    }

    @Test
    void skipsLinesWithoutACode() throws Exception {
      // Lines with an empty code are skipped. The empty "W=" still keeps W at its default of 216,
      // even though W=300 follows.
      start( "=7", "   = 5", "W=", "W=300" );
      assertEquals( 216, Clock.settings[ 1 ] );
    }

    @Test
    void dShortcutBits() throws Exception {
      assertArrayEquals( new int[]{ 0, 2, 1, 2, 2 }, derived( "D=34" ) );
      assertArrayEquals( new int[]{ 1, 0, 0, 0, 0 }, derived( "D=1" ) );
      // 48 and up is no shortcut
      assertArrayEquals( new int[]{ 0, 0, 0, 0, 0 }, derived( "D=49" ) );
      // with a mode set, D is only the undecorated flag
      assertArrayEquals( new int[]{ 1, 2, 0, 0, 0 }, derived( "D=1", "WC=2" ) );
      assertArrayEquals( new int[]{ 0, 2, 0, 0, 0 }, derived( "D=3", "WC=2" ) );
    }

    @Test
    void roundOnlyWhenTheDialShowsAlone() throws Exception {
      // With a mode set, D=1 gives an undecorated window. The dial does not show alone, so the
      // window has no round shape.
      start( "D=1", "WC=2" );
      assertTrue( Clock.window.isUndecorated() );
      assertNull( Clock.window.getShape() );
    }
  }

  @Nested
  class Face {

    @Test
    void unreadableImageFallsBackToTheDrawnFace() throws Exception {
      // The face file does not exist, so the clock falls back to drawn numbers in the face colour.
      ClockCanvas clock = start( "F=missing.png", "W=200", "FC=65280", "O=90", "OT=3" );
      BufferedImage image = paint();
      assertNull( clock.faceImage );
      assertEquals( 38, clock.xClockNums.length );
      assertEquals( GREEN, rgb( image, 100, 40 ) );
    }

    @Test
    void numberStyles() throws Exception {
      set( "F", 0 );
      set( "NT", 3 );
      // The canvas is built directly, so it reads the settings changed just above without a
      // settings file or a window.
      ClockCanvas clock = new ClockCanvas( "", "", "", "" );
      // NT=3 is expected to turn every number into a four-point shape.
      for ( int [] shape : clock.yClockNums ) assertEquals( 4, shape.length );
      set( "NF", 1 );
      clock = new ClockCanvas( "", "", "", "SansSerif" );
      // With NF=1 and a font named, the numbers become 24 text labels, "0" to "23".
      assertEquals( 24, clock.clockNumText.length );
      assertEquals( "23", clock.clockNumText[ 23 ] );
      set( "FM", 3 );
      clock = new ClockCanvas( "", "", "", "SansSerif" );
      // FM=3 gives the ten labels 1 to 10.
      assertArrayEquals( new String[]{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }, clock.clockNumText );
    }

    @Test
    void halfTurnedHands() {
      set( "F", 0 );
      set( "T", 0 );
      ClockCanvas clock = new ClockCanvas( "", "", "", "" );
      // At time 0 the hour hand's last x point lies 72 pixels right of the centre at 108.
      assertArrayEquals( new int[]{ 108, 108, 108, 180 }, clock.xHour );
      set( "HS", 1 );
      clock = new ClockCanvas( "", "", "", "" );
      // HS=1 mirrors the hand tips across the centre: the hour tip moves to 108 - 72 = 36, and the
      // minute tip sits 96 to the right at 204.
      assertArrayEquals( new int[]{ 108, 108, 108, 36 }, clock.xHour );
      assertArrayEquals( new int[]{ 108, 108, 108, 204 }, clock.xMin );
    }
  }

  @Nested
  class Time {

    /**
     * The face is switched to drawn and the time is fixed, so hand and readout values do not
     * depend on the real time.
     */
    ClockCanvas at( int time, String code, int mode ) {
      set( "F", 0 );
      set( "T", time );
      set( code, mode );
      return new ClockCanvas( "", "Monospaced", "", "" );
    }

    @Test
    void dialModesTurnTheHands() {
      // a quarter day: the hour hand points left on the 24-hour dial and up on the 10-hour one
      assertArrayEquals( new int[]{ 108, 108, 36, 108 }, at( 21600, "FM", 0 ).xHour );
      // At a quarter day the minute tip sits 96 to the left of the centre, at x = 12.
      assertArrayEquals( new int[]{ 108, 108, 12, 108 }, at( 21600, "FM", 0 ).xMin );
      assertArrayEquals( new int[]{ 108, 108, 108, 204 }, at( 21600, "FM", 2 ).xMin );
      assertArrayEquals( new int[]{ 108, 108, 108, 36 }, at( 21600, "FM", 3 ).xHour );
    }

    @Test
    void readoutModes() {
      set( "WC", 1 );
      set( "DF", 1 );
      // One fixed time is shown in each of the four readout modes.
      assertEquals( "16:33:24", at( 60000, "DM", 0 ).timeText );
      assertEquals( "16.66:24", at( 60000, "DM", 1 ).timeText );
      assertEquals( "13:53:24", at( 60000, "DM", 2 ).timeText );
      assertEquals( "3:53:24", at( 60000, "DM", 3 ).timeText );
    }

    @Test
    void drawnDigits() {
      set( "WC", 2 );
      set( "DP", 1 );
      ClockCanvas clock = at( 3723, "DT", 1 );
      // the readout above the dial
      assertEquals( 12, clock.digitalPositions[ 0 ] );
      // With the readout placed above the dial, the dial centre moves from 108 down to 132.
      assertEquals( 132, clock.clockCentreHeight );
      assertNull( clock.xDigitalTenHour );
      assertEquals( 2, clock.xDigitalHour.length );
      // filled digits are quadrilaterals
      for ( int [] quad : at( 3723, "DT", 3 ).yDigitalHour ) assertEquals( 4, quad.length );
      // the 10-hour readout shows 10 at midnight, with its tens digit
      set( "DM", 3 );
      assertNotNull( at( 0, "DT", 3 ).xDigitalTenHour );
    }

    @Test
    void liveTimeSources() {
      TimeZone zone = TimeZone.getDefault();
      // The default zone is set to five hours ahead of UTC and restored in finally, because the
      // change is JVM-wide and would affect later tests.
      TimeZone.setDefault( TimeZone.getTimeZone( "GMT+05:00" ) );
      try {
        long now = Instant.now().getEpochSecond();
        int local = at( 88888, "Z", 0 ).time, utc = at( 88888, "Z", 1 ).time;
        // Adding 86400 before taking the remainder keeps the difference positive when local time
        // has wrapped past midnight. The difference must then be close to 18000 seconds, which is
        // five hours.
        assertTrue( Math.abs( ( local - utc + 86400 ) % 86400 - 18000 ) <= 2 );
        assertTrue( Math.abs( utc - now % 86400 ) <= 2 || Math.abs( utc - now % 86400 ) >= 86398 );
        ClockCanvas mars = at( 88888, "TP", 1 );
        assertTrue( mars.active() );
        // The expected value takes epoch seconds minus a fixed offset, converts them to
        // milliseconds, takes the remainder modulo 88775244, and converts back to seconds.
        assertTrue( Math.abs( mars.time - ( now - 947116800L ) * 1000L % 88775244L / 1000 ) <= 2 );
        // a Mars day is longer, so its fixed times go higher
        assertFalse( at( 88000, "TP", 1 ).active() );
        // 88000 is more than the 86400 seconds in an Earth day, so with TP=0 it is not taken as a
        // fixed time and the clock runs. It is below the 88775-second day of TP=1.
        assertTrue( at( 88000, "TP", 0 ).active() );
      } finally {
        TimeZone.setDefault( zone );
      }
    }

    @Test
    void formatCodes() {
      ClockCanvas clock = at( 47167, "WC", 1 );
      assertEquals( "13:05:07", clock.format( "H:MM:SS" ) );
      assertEquals( "13 1 01", clock.format( "HH h hh" ) );
      assertEquals( "P PM p pm", clock.format( "T TT t tt" ) );
      assertEquals( "10 55 7 10 10 6 7", clock.format( "c C e i I m s" ) );
      assertEquals( "Hh 13 a\"b", clock.format( "\"Hh\" H a\"b" ) );
      // Setting the time field directly changes what format gives without building a new canvas.
      clock.time = 0;
      assertEquals( "12 10 A", clock.format( "h I T" ) );
      clock.time = 60000;
      assertEquals( "3", clock.format( "I" ) );
    }
  }

  @Nested
  class Geometry {

    @Test
    void coordsTurnClockwiseFromStraightDown() {
      // The table built for radius 50 must give the same points as the direct calculation.
      short[][] table = ClockCanvas.generateNums( 50 );
      int [][] expected = { { 0, 50 }, { -50, 0 }, { 0, -50 }, { 50, 0 }, { 0, 50 }, { 50, 0 } };
      // A full turn is 259200 units, four times 64800. Angle 0 points straight down and a quarter
      // turn points left. A negative angle wraps round, so -64800 points right, the same as
      // 194400.
      int [] angles = { 0, 64800, 129600, 194400, 259200, -64800 };
      for ( int i = 0; i < angles.length; i++ ) {
        short [] walked = ClockCanvas.getCoords( 50, angles[ i ] ), looked = ClockCanvas.getCoords( table[ 0 ], table[ 1 ], table[ 2 ], angles[ i ] );
        assertArrayEquals( expected[ i ], new int[]{ walked[ 0 ], walked[ 1 ] } );
        assertArrayEquals( walked, looked );
      }
      // both lookups agree all round the circle
      for ( int radius = 1; radius <= 40; radius++ ) {
        table = ClockCanvas.generateNums( radius );
        // The step of 1013 spreads the sample angles unevenly around each circle for radii 1 to
        // 40.
        for ( int angle = 0; angle < 259200; angle += 1013 )
          assertArrayEquals( ClockCanvas.getCoords( radius, angle ), ClockCanvas.getCoords( table[ 0 ], table[ 1 ], table[ 2 ], angle ) );
      }
      // Radius 0 gives the origin at any angle.
      assertArrayEquals( new short[]{ 0, 0 }, ClockCanvas.getCoords( 0, 1234 ) );
      table = ClockCanvas.generateNums( 1 );
      assertArrayEquals( new short[]{ 1, 1 }, table[ 0 ] );
      assertArrayEquals( new short[]{ 0, 1 }, table[ 1 ] );
    }

    @Test
    void divideRoundsToNearest() {
      assertEquals( 2, ClockCanvas.divide( 7, 4 ) );
      // Since 6/4 gives 2 and -6/4 gives -1, halves round upward rather than away from zero.
      assertEquals( 2, ClockCanvas.divide( 6, 4 ) );
      assertEquals( 1, ClockCanvas.divide( 5, 4 ) );
      assertEquals( -1, ClockCanvas.divide( -6, 4 ) );
      assertEquals( -2, ClockCanvas.divide( -7, 4 ) );
      assertEquals( 1, ClockCanvas.divide( 42, 85 ) );
    }
  }
}
