import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;

class Clock {

  // the main window displaying the clock
  static JFrame window;
  // the singleton instance of the clock's render canvas
  static ClockCanvas display;

  // setting codes as written in the settings file, in the order of the settings array
  static final String [] settingCodes = {
    // index 0
    "F",
    "W",
    "B",
    "T",
    "D",
    // index 5
    "H",
    "HL",
    "HB",
    "HC",
    "M",
    "ML",
    "MB",
    "MC",
    // index 13
    "S",
    "SL",
    "SB",
    "SC",
    "N",
    "NS",
    "NT",
    "NC",
    // index 21
    "C",
    "CC",
    "O",
    "OC",
    "L",
    "P",
    "PW",
    "PC",
    // index 29
    "I",
    "IW",
    "IC",
    // index 32
    "DF",
    "DS",
    "DT",
    "DC",
    "DB",
    "DH",
    "DZ",
    "DP",
    // index 40
    "FC",
    "NO",
    "ND",
    "OT",
    "IO",
    "Z",
    // index 46
    "DX",
    "DY",
    "X",
    "XS",
    "XT",
    "XC",
    "XX",
    "XY",
    "XA",
    "HS",
    "MS",
    "SS",
    // index 58
    "NF",
    "WC",
    "TP",
    // index 61
    "FM",
    "DM",
  };

  // default setting values, overwritten by the settings file
  static int [] settings = {
    // index 0
    1,          // F
    216,        // W
    0x0EEEEEE,  // B
    88888,      // T
    0,          // D
    // index 5
    1,          // H
    72,         // HL
    0,          // HB
    0,          // HC
    1,          // M
    96,         // ML
    0,          // MB
    0,          // MC
    // index 13
    1,          // S
    96,         // SL
    0,          // SB
    255,        // SC
    96,         // N
    8,          // NS
    1,          // NT
    0x0333333,  // NC
    // index 21
    0,          // C
    0x0333333,  // CC
    0,          // O
    0x0333333,  // OC
    0,          // L
    3,          // P
    1,          // PW
    0x0333333,  // PC
    // index 29
    2,          // I
    1,          // IW
    0x0333333,  // IC
    // index 32
    0,          // DF
    8,          // DS
    1,          // DT
    0x0333333,  // DC
    0x0EEEEEE,  // DB
    24,         // DH
    0,          // DZ
    0,          // DP
    // index 40
    16777216,   // FC
    0,          // NO
    0,          // ND
    1,          // OT
    0,          // IO
    0,          // Z
    // index 46
    0,          // DX
    0,          // DY
    0,          // X
    16,         // XS
    1,          // XT
    0x0333333,  // XC
    156,        // XX
    12,         // XY
    0,          // XA
    0,          // HS
    0,          // MS
    0,          // SS
    // index 58
    0,          // NF
    0,          // WC
    0,          // TP
    // index 61
    0,          // FM
    0,          // DM
  };


/**
 * Reads the settings file, then creates and shows the clock window.
 */
  public static void main( String [] args ) {

    // string-valued settings passed to the canvas
    String faceString = "face.png";
    String digitalFontName = "";
    String digitalExtraText = "";
    String analogueFontName = "";

    // bitmask of the settings not yet read from file
    long settingsUnread = ~( -1L << settings.length );
    // read the settings file
    try {
      // A missing or unreadable settings file ends up in the IOException handler below, so the
      // defaults in the settings array stay in use.
      BufferedReader br = new BufferedReader( new FileReader(
        new File( "settings" ) ) );
      // process lines
      String line = null;
      while( ( line = br.readLine() ) != null ) {
        // check if the line is a setting by looking for an assignment
        int currentChar = line.indexOf( '=' );
        // Lines without '=' are ignored. Every line that gets past here contains '=', which stops
        // the leading-space scan before the end of the line.
        if ( currentChar < 0 ) continue;
        // which setting is it? look for matching code
        currentChar = 0;
        while ( line.charAt( currentChar ) == ' ' ) ++currentChar;
        // A key made only of spaces, or nothing at all, before '=' is skipped.
        if ( currentChar >= line.indexOf( '=' ) ) continue;
        int keyStart = currentChar;
        currentChar = line.indexOf( '=' ) ;
        while ( line.charAt( currentChar - 1 ) == ' ' ) --currentChar;
        // Keys are upper-cased, so codes match regardless of case; values keep their case.
        String settingCode = line.substring(
          keyStart, currentChar ).toUpperCase();
        int settingIndex = 0;
        // settingCodes and settings are matched by index, so both arrays must list their entries
        // in the same order and have the same length.
        while ( settingIndex < settings.length && !settingCode.equals(
          settingCodes[ settingIndex ] ) ) ++settingIndex;
        // if no setting matches or if this setting was already assigned
        // then we will skip
        if ( settingIndex >= settings.length || ( settingsUnread & ( 1L << settingIndex ) ) == 0 ) continue;
        // fetch the setting value
        currentChar = line.indexOf( '=' ) + 1;
        while ( currentChar < line.length() && line.charAt( currentChar ) == ' ' )
          ++currentChar;
        String settingValue;
        if ( currentChar < line.length() ) {
          int valueStart = currentChar;
          // remove trailing whitespace
          currentChar = line.length();
          while ( line.charAt( currentChar - 1 ) == ' ' ) --currentChar;
          settingValue = line.substring( valueStart, currentChar );
        } else settingValue = "";
        // save the setting to the appropriate variable
        switch ( settingIndex ) {
          // For string settings (0, 32, 48 and 58) the text is kept separately, and the numeric
          // slot becomes a flag: 1 when the text is non-empty, 0 when it is empty.
          case 0: faceString = settingValue;
                  settings[ 0 ] = faceString.isEmpty() ? 0 : 1;
                  break;
          case 32: digitalFontName = settingValue;
                  settings[ 32 ] = digitalFontName.isEmpty() ? 0 : 1;
                  break;
          case 48: digitalExtraText = settingValue;
                  settings[ 48 ] = digitalExtraText.isEmpty() ? 0 : 1;
                  break;
          case 58: analogueFontName = settingValue;
                  settings[ 58 ] = analogueFontName.isEmpty() ? 0 : 1;
                  break;
          default:
                  // simple numeric setting. parse the number
                  try { int number = Integer.parseInt( settingValue );
                        // Negative or non-decimal values keep the default. The code is still
                        // marked as found below, so a bad first line also blocks any later line
                        // with the same code.
                        if ( number >= 0 ) settings[ settingIndex ] = number;
                  } catch ( NumberFormatException e ) {};
                  break;
        }
        // guard against the setting being set twice
        settingsUnread &= ~( 1L << settingIndex );
      }
      // close file
      br.close();
    } catch ( IOException e ) {};

    // if settings 59 to 61 are all unset, derive them from the bits of setting 4
    if ( settings[ 59 ] == 0&&
         settings[ 60 ] == 0&&
         settings[ 61 ] == 0) {
      // Example: with setting 4 = 13 (bits 1, 4, 8), this gives 59 = 1, 60 = 0, 61 = 1 and 62 = 1,
      // and setting 4 becomes 1. Values of 48 or more reset setting 4 to 0 and leave 59 to 62
      // unchanged.
      if ( settings[ 4 ] < 48) {
        settings[ 59 ] = ( settings[ 4 ] &  6 ) == 0 ? 0 :
                                       ( settings[ 4 ] &  2 ) == 0 ? 1 : 2;
        settings[ 60 ] = ( settings[ 4 ] & 48 ) == 0 ? 0 : 1;
        settings[ 61 ] = ( settings[ 4 ] & 32 ) == 0 ?
          ( settings[ 4 ] & 8 ) == 0 ? 0 : 1 :
          ( settings[ 4 ] & 8 ) == 0 ? 2 : 3;
        settings[ 62 ] = ( settings[ 4 ] & 32 ) == 0 ?
          ( settings[ 4 ] & 4 ) == 0 || ( settings[ 4 ] & 10 ) == 0 ? 0 : 1 :
          ( settings[ 4 ] & 4 ) == 0 || ( settings[ 4 ] & 10 ) == 0 ? 2 : 3;
        // Only bit 0 is kept; it is the undecorated flag used below.
        settings[ 4 ] &= 1;
      }
      else
        settings[ 4 ] = 0;
    }
    else if ( settings[ 4 ] > 1 )
      // only 0 and 1 are valid here
      settings[ 4 ] = 0;

    // define window
    window = new JFrame( );
    window.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    window.setResizable( false );
    // add the display
    display = new ClockCanvas(
      faceString,
      digitalFontName,
      digitalExtraText,
      analogueFontName );
    // setUndecorated must run before pack(), because a displayable frame throws
    // IllegalComponentStateException.
    window.add( display );
    // apply the undecorated setting
    if ( settings[ 4 ] == 1 )
      // undecorate the window
      window.setUndecorated( true );
    // render components on screen
    window.pack();
    // before displaying the window, if a non-rectangular window is required
    // apply the appropriate window shape
    if ( settings[ 4 ] == 1 && settings[ 59 ] != 1 && settings[ 59 ] != 2 ) {
      // The shape is applied after pack() and only to an undecorated frame, since setShape rejects
      // a decorated one.
      try {
        window.setShape( new ClockCircle( settings[ 1 ] ) );
      } catch ( NoClassDefFoundError e ) {
        // the windows shape class is unavailable: use a rectangular window
      };
    }

    // display the window
    window.setVisible( true );
    // if the clock requires a live update, start the thread on the display
    if ( display.active() ) new Thread( display ).start();

  }

}
