/*
 * Draws a clock on an AWT canvas: an analogue face with hands, numerals and tick marks, a digital
 * readout, or both stacked, all configured by the shared Clock.settings array. The constructor
 * turns the settings into geometry that does not change (hand templates, numeral and mark shapes,
 * face shapes, digit outlines). setTime then turns the live or fixed time into the current hand
 * and digit coordinates. run polls the system clock and calls setTime and repaint when the second
 * changes. paint draws from the shared fields, and rebuilds the face once the face image either
 * loads or fails; setTime and paint are both synchronized, so a repaint never sees a half-built
 * frame. All geometry comes from integer circle tables made by generateNums and read by getCoords,
 * with angles in units where 129600 is half a turn.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.util.Date;

/**
 * The canvas is also the Runnable for its own clock thread, and it registers itself for its own
 * mouse events only when the constructor enables window dragging.
 */
class ClockCanvas extends Canvas implements Runnable, MouseListener, MouseMotionListener
{
	/**
	 * Packed glyph outlines read by makeDigit, eight bytes per digit; the bit layout is described
	 * on makeDigit.
	 */
	static final byte[] digits
	=	{6, 37, 69, 102, -123, -91, 6, -64, -75, 6, 102, -64, 0, 0, 0, 0, 87, 119, 58, 44, 22, 6, -74, -91, -83, 6, 29, 0, 51, 77, 102, 125, -66, -116, 60, 75, 27, 94, -64, 0, 23, -73, -100, 2, 60, 86, 102, 119, 23, -102, -123, 102, 86, 60, 2, -102, -73, 23, 119, -64, 0, 0, 0, 0, 6, 29, -123, 102, 69, -83, 6, -64, 44, 97, -91, 6, 37, 69, 102, 125};
	/**
	 * Each hand template is a run of three-array groups (x, y, midpoint angles) from generateNums;
	 * null means that hand is not drawn. The layout differs between makeHand and the built-in
	 * makeHandHour, makeHandMin and makeHandSec.
	 */
	short[][] hourHand, minHand, secHand;
	byte hourHandCircleDiameter, minHandCircleDiameter;
	/**
	 * setTime rebuilds these each second. When the y array is null the x array holds one line as
	 * x1, y1, x2, y2; otherwise the pair is a polygon.
	 */
	int[] xHour, yHour, xMin, yMin, xSec, ySec;
	/**
	 * Top-left corners of the pivot circles of the built-in hour and minute hands, taken from the
	 * third row returned by their Current methods.
	 */
	int xHourCircle, yHourCircle, xMinCircle, yMinCircle;
	/**
	 * In font mode each xClockNums entry is a baseline start {x, y} and yClockNums is not used.
	 * Marks follow the hands' rule: a null y array means each x entry is a line x1, y1, x2, y2.
	 */
	int[][] xClockNums, yClockNums, xPrimaryMarks, yPrimaryMarks, xSecondaryMarks, ySecondaryMarks;
	Font[] clockNumFonts;
	String[] clockNumText;
	int xCentre, yCentre, radiusCentre;
	/**
	 * Their meaning depends on faceImage. Without an image they are bounding boxes {x, y,
	 * diameter}; with one, makeFace fills them with the x and y coordinates of a ring polygon.
	 */
	int[] face1, face2;
	/**
	 * Current readout digits. With a stroke wider than 1 each is a list of quadrilaterals;
	 * otherwise entry 0 holds the x and entry 1 the y of one polyline. xDigitalTenHour is null
	 * when a leading zero is hidden.
	 */
	int[][] xDigitalTenHour, yDigitalTenHour, xDigitalHour, yDigitalHour,
			xDigitalTenMin, yDigitalTenMin, xDigitalMin, yDigitalMin,
			xDigitalTenSec, yDigitalTenSec, xDigitalSec, yDigitalSec;
	String timeText, extraText;
	byte digitalDot;
	short xDigitalPosition, xExtraTextPosition, yExtraTextPosition;
	/**
	 * Text mode holds baseline y and two x starts. Segment mode holds baseline y, eight digit and
	 * colon x positions, and two colon-dot y positions.
	 */
	short[] digitalPositions;
	/**
	 * Digit outlines 0 to 9 relative to the digit origin, built once in the constructor; setTime
	 * only adds a position to them.
	 */
	byte[][] xDigitalNums, yDigitalNums;
	Color hourColour, minColour, secColour, clockNumColour, primaryMarkColour, secondaryMarkColour, centreColour, outlineColour, faceColour, digitalColour, digitalBackgroundColour, digitalExtraTextColour;
	/**
	 * Last whole second seen; run compares the clock against it to detect a new second.
	 */
	long secsSinceEpoch;
	/**
	 * Time of day in units scaled by factor, taken from the clock or from settings[3].
	 */
	int time;
	/**
	 * Press point inside the canvas during a window drag, -1 when none is under way.
	 */
	int xPress, yPress;
	Image faceImage;
	boolean imageLoaded;
	/**
	 * These initialisers run before the constructor body, so Clock.settings must be filled before
	 * construction. settings[59] of 1 gives a readout only (clockCentre -1), 2 gives face and
	 * readout, and any other value gives a face only (digitalHeight -1). digitalHeight is
	 * settings[37].
	 */
	int clockCentre			= Clock.settings[59] == 1 ? -1 : Clock.settings[1] / 2,
		clockCentreHeight, clockFaceTop,
		digitalTop, digitalHeight	= Clock.settings[59] == 1 || Clock.settings[59] == 2 ? Clock.settings[37] : -1,
		factor,
		hourSpeed, minSpeed, secSpeed, secRepeat,
		halfDay,
		hourSpace, hour20h, hourStd, hourAmPmMaxStd,
		minSpace, minStd,
		secsInHour, secsInMin;
	String timeFormat;
	Font font, fontExtra;
	String extra;
	
	public ClockCanvas(String imageName, String digitalFontName, String digitalExtraText, String analogueFontName)
	{
		// Layout trace: settings[1] = 200, digitalHeight 40 and settings[39] = 1 put the readout
		// on top, giving clockFaceTop 40, clockCentreHeight 140 and digitalTop 0. With
		// settings[39] other than 1 the face starts at 0 and the readout at 200. Each value is -1
		// when its part is absent.
		clockFaceTop		= clockCentre < 0 ? -1 : digitalHeight >= 0 && Clock.settings[39] == 1 ? digitalHeight : 0;
		clockCentreHeight	= clockCentre < 0 ? -1 : clockCentre + clockFaceTop;
		digitalTop		= digitalHeight < 0 ? -1 : clockCentre >= 0 && Clock.settings[39] != 1 ? Clock.settings[1] : 0;
		// Every time unit below is a multiple of factor, for example halfDay = 1200 * factor,
		// which is 43200 for 36.
		factor			= Clock.settings[60] == 1 ? 37 : 36;
		// The height is the face square, the readout, or both stacked; the example above gives 200
		// by 240.
		setSize(Clock.settings[1], digitalHeight < 0 ? Clock.settings[1] : clockCentre < 0 ? digitalHeight : Clock.settings[1] + digitalHeight);
		// Colours are packed with red in bits 0-7, green in 8-15 and blue from bit 16 up, and the
		// Color constructor throws IllegalArgumentException if blue exceeds 255. A readout-only
		// canvas takes the readout background settings[36]; the others take the face background
		// settings[2].
		setBackground(clockCentre < 0 ? new Color(Clock.settings[36] & 0xFF, Clock.settings[36] >> 8 & 0xFF, Clock.settings[36] >> 16) : new Color(Clock.settings[2] & 0xFF, Clock.settings[2] >> 8 & 0xFF, Clock.settings[2] >> 16));
		if(clockCentre >= 0)
		{
			// A positive width (settings[5], 9 or 13) picks the generic hand from makeHand.
			// Otherwise a built-in shape is sized from the length alone (settings[6], 10 or 14).
			if(Clock.settings[5] > 0)
				hourHand = makeHand(Clock.settings[5], Clock.settings[6], Clock.settings[7]);
			else
				makeHandHour();
			if(Clock.settings[9] > 0)
				minHand = makeHand(Clock.settings[9], Clock.settings[10], Clock.settings[11]);
			else
				makeHandMin();
			if(Clock.settings[13] > 0)
				secHand = makeHand(Clock.settings[13], Clock.settings[14], Clock.settings[15]);
			else
				makeHandSec();
			hourColour	= new Color(Clock.settings[8] & 0xFF, Clock.settings[8] >> 8 & 0xFF, Clock.settings[8] >> 16);
			minColour	= new Color(Clock.settings[12] & 0xFF, Clock.settings[12] >> 8 & 0xFF, Clock.settings[12] >> 16);
			secColour	= new Color(Clock.settings[16] & 0xFF, Clock.settings[16] >> 8 & 0xFF, Clock.settings[16] >> 16);
			
			// setTime uses angle = speed * time / factor. With hourSpeed 108 and factor 36, time
			// 43200 gives 129600, half a turn, so the hand makes one turn per 86400 units; 216
			// makes two.
			hourSpeed		= Clock.settings[61] == 3 ? 216 : 108;
			minSpeed		= Clock.settings[61] == 2 || Clock.settings[61] == 3 ? 2160 : 2700;
			secSpeed	= Clock.settings[61] < 1 || Clock.settings[61] > 3 ? 132300 : Clock.settings[61] == 1 ? 261900 : 129600;
			// The second hand's angle is taken from time modulo this, which is 3456 for factor 36.
			secRepeat		= 96 * factor;
			
			if(Clock.settings[58] == 1)
			{
				// This is set before makeClockNums because that method reads the base font from
				// clockNumFonts[0] and then replaces the array.
				clockNumFonts = new Font[]{new Font(analogueFontName, Clock.settings[19] > 1 ? Font.BOLD : Font.PLAIN, Clock.settings[18])};
			}
			// With an image face, paint builds the numerals later only if the image fails and
			// settings[42] is not 1. So makeClockNums runs at most once, and clockNumFonts[0] is
			// still the base font when it does.
			if(Clock.settings[0] == 0 || Clock.settings[42] == 1)
				makeClockNums();
			// Each set of marks needs an outer radius and a positive length and width.
			if(Clock.settings[25] > 0)
			{
				if(Clock.settings[26] > 0 && Clock.settings[27] > 0)
				{
					makePrimaryMarks();
					primaryMarkColour = new Color(Clock.settings[28] & 0xFF, Clock.settings[28] >> 8 & 0xFF, Clock.settings[28] >> 16);
				}
				if(Clock.settings[29] > 0 && Clock.settings[30] > 0)
				{
					makeSecondaryMarks();
					secondaryMarkColour = new Color(Clock.settings[31] & 0xFF, Clock.settings[31] >> 8 & 0xFF, Clock.settings[31] >> 16);
				}
			}
			if(Clock.settings[0] > 0)
			{
				// The image loads asynchronously and is scaled to the face square. prepareImage
				// starts the load with this canvas as observer, so AWT repaints as data arrives
				// and paint finishes the face setup when loading ends.
				faceImage = getToolkit().createImage(imageName).getScaledInstance(Clock.settings[1], Clock.settings[1], Image.SCALE_DEFAULT);
				prepareImage(faceImage, this);
			}
			if(Clock.settings[23] > 0)
			{
				if(Clock.settings[43] > 0)
				{
					outlineColour = new Color(Clock.settings[24] & 0xFF, Clock.settings[24] >> 8 & 0xFF, Clock.settings[24] >> 16);
					// A thin outline (settings[43] == 1) needs only the bounding box of a circle
					// of radius settings[23]. makeFace sets up thicker outlines.
					if(Clock.settings[43] == 1)
						face1 = new int[]{clockCentre - Clock.settings[23], clockCentreHeight - Clock.settings[23], 2 * Clock.settings[23]};
				}
				// A drawn face is built now; an image face waits until paint sees the load succeed
				// or fail.
				if(Clock.settings[0] == 0)
					makeFace();
			}
			if(Clock.settings[21] > 0)
			{
				centreColour = new Color(Clock.settings[22] & 0xFF, Clock.settings[22] >> 8 & 0xFF, Clock.settings[22] >> 16);
				// Bounding box of the centre dot; radiusCentre holds its diameter, 2 *
				// settings[21].
				xCentre = clockCentre - Clock.settings[21];
				yCentre = clockCentreHeight - Clock.settings[21];
				radiusCentre = 2 * Clock.settings[21];
			}
		}
		if(digitalHeight >= 0)
		{
			// Trace with factor 36: hourSpace 3600, hour20h 4320, minSpace 72, halfDay 43200. When
			// settings[60] is 1, hours use hour20h and the 12-hour style wraps at 10.
			halfDay = 1200 * factor;
			hourSpace = 100 * factor;
			hour20h = 120 * factor;
			hourStd = Clock.settings[60] == 1 ? hour20h : hourSpace;
			hourAmPmMaxStd = Clock.settings[60] == 1 ? 10 : 12;
			minSpace = 2 * factor;
			minStd = Clock.settings[60] == 1 ? minSpace : 60;
			
			digitalColour = new Color(Clock.settings[35] & 0xFF, Clock.settings[35] >> 8 & 0xFF, Clock.settings[35] >> 16);
			
			// Non-zero settings[46] and settings[47] override the readout centre, and 0 means the
			// middle of the readout area. centreY moves down by settings[1] when the readout sits
			// below the face.
			int centreX = Clock.settings[46] == 0 ? Clock.settings[1] / 2 : Clock.settings[46],
				centreY = (Clock.settings[47] == 0 ? digitalHeight / 2 : Clock.settings[47]) + (clockCentre >= 0 && Clock.settings[39] != 1 ? Clock.settings[1] : 0);
			
			// A separate readout background is needed only when the canvas background is the face
			// colour and the two colours differ.
			if(clockCentre >= 0 && Clock.settings[0] == 0 && Clock.settings[36] != Clock.settings[2])
				digitalBackgroundColour = new Color(Clock.settings[36] & 0xFF, Clock.settings[36] >> 8 & 0xFF, Clock.settings[36] >> 16);
			
			if(Clock.settings[32] == 1)
			{
				// Trace: settings[62] 0 with settings[38] 1 gives "HH:MM:SS"; settings[62] 1 gives
				// "H.cc:ee"; settings[62] 2 gives "i:CC:SS". format expands the letters.
				timeFormat = Clock.settings[62] > 1 && Clock.settings[62] <= 3 ? Clock.settings[62] == 2 ? "i" : "I" : "H";
				
				if(Clock.settings[38] == 1)
					timeFormat += timeFormat;
				timeFormat += (Clock.settings[62] == 1 ? "." : ":") + (Clock.settings[62] < 1 || Clock.settings[62] > 3 ? "MM" : Clock.settings[62] == 1 ? "cc" : "CC") + ':' + (Clock.settings[62] == 1 ? "ee" : "SS");
				
				font = new Font(digitalFontName, Clock.settings[34] > 1 ? Font.BOLD : Font.PLAIN, Clock.settings[33]);
				// Baseline y centres the glyph ascent on centreY. "00:0" and "0:0" are about half
				// of "00:00:00" and "0:00:00", so setTime's pick of entry 1 or 2 by string length
				// keeps the time centred on centreX.
				digitalPositions = new short[]{(short) (centreY + (getFontMetrics(font).getAscent() - getFontMetrics(font).getDescent()) / 2), (short) (centreX - getFontMetrics(font).stringWidth("00:0")), (short) (centreX - getFontMetrics(font).stringWidth("0:0"))};
			}
			else
			if(Clock.settings[33] > 0 && Clock.settings[34] > 0)
			{
				// Trace with factor 36 and settings[62] 0: secsInHour 3600 and secsInMin 72. Time
				// 3725 then gives 1 hour, 1 minute and 53 seconds in setTime.
				secsInHour		= Clock.settings[62] > 1 && Clock.settings[62] <= 3 ? hour20h : hourSpace;
				secsInMin		= Clock.settings[62] == 1 ? factor : minSpace;
				short[][] xTables	= new short[7][], yTables = new short[7][], angleTables = new short[7][];
				for(int i = 0; i < 7; ++i)
				{
					// Seven radius tables at eighths of the digit size S = settings[33]; S = 16
					// gives radii 2, 4, ..., 14. makeDigit picks one by the low three bits of each
					// entry.
					short[][] nums	= generateNums(divide((i + 1) * Clock.settings[33], 8));
					xTables[i]		= nums[0];
					yTables[i]		= nums[1];
					angleTables[i]		= nums[2];
				}
				// Stroke tables exist only for a width above 1; otherwise digits stay polylines.
				short[][] halfStroke = Clock.settings[34] > 1 ? generateNums(Clock.settings[34] / 2) : null,
						stroke = Clock.settings[34] > 1 ? generateNums(Clock.settings[34]) : null;
				xDigitalNums = new byte[10][];
				yDigitalNums = new byte[10][];
				for(int i = 0; i < 10; ++i)
				{
					// Built at rotate 129600, where getCoords's direction 0 points up, so the
					// digits are upright.
					byte[][] digit = Clock.settings[34] > 1 ? makeDigit(i, 129600, xTables, yTables, angleTables, halfStroke, stroke) : makeDigit(i, 129600, xTables, yTables, angleTables);
					xDigitalNums[i] = digit[0];
					yDigitalNums[i] = digit[1];
				}
				// Colon dot diameter; S 16 with stroke 2 gives 4 + 1 = 5.
				digitalDot		= (byte) (divide(Clock.settings[33], 4) + Clock.settings[34] / 2);
				// Order: baseline y; x of tens hour, hour, first colon, tens minute, minute,
				// second colon, tens second, second; then upper and lower dot y. Trace with
				// centreX 100 and S 16: entries 1, 2, 4, 5, 7 and 8 are 24, 48, 88, 112, 152 and
				// 176.
				digitalPositions	= new short[]{(short) centreY, (short) (centreX - divide(19 * Clock.settings[33], 4)), (short) (centreX - divide(13 * Clock.settings[33], 4)), (short) (centreX - 2 * Clock.settings[33] - digitalDot / 2), (short) (centreX - divide(3 * Clock.settings[33], 4)), (short) (centreX + divide(3 * Clock.settings[33], 4)), (short) (centreX + 2 * Clock.settings[33] - digitalDot / 2), (short) (centreX + divide(13 * Clock.settings[33], 4)), (short) (centreX + divide(19 * Clock.settings[33], 4)), (short) (centreY - divide(3 * Clock.settings[33], 8) - digitalDot / 2), (short) (centreY + divide(3 * Clock.settings[33], 8) - digitalDot / 2)};
			}
			if(Clock.settings[48] == 1)
			{
				fontExtra		= new Font(digitalFontName, Clock.settings[50] > 1 ? Font.BOLD : Font.PLAIN, Clock.settings[49]);
				extra			= digitalExtraText;
				digitalExtraTextColour	= new Color(Clock.settings[51] & 0xFF, Clock.settings[51] >> 8 & 0xFF, Clock.settings[51] >> 16);
				// Places the extra text settings[53] below digitalTop, centred on its ascent. Its
				// x depends on the text width, so setTime recomputes it each second.
				yExtraTextPosition	= (short) (Clock.settings[53] + digitalTop + (getFontMetrics(fontExtra).getAscent() - getFontMetrics(fontExtra).getDescent()) / 2);
			}
		}
		// settings[4] of 1 lets the user drag the window by the canvas; -1 marks no drag in
		// progress.
		if(Clock.settings[4] == 1)
		{
			xPress = -1;
			yPress = -1;
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		// With a fixed time, secsSinceEpoch stays 0, so run sees a change on its first pass.
		// setTime fills every shape before the first paint.
		if(active())
		{
			secsSinceEpoch = System.currentTimeMillis() / 1000L;
		}
		setTime();
	}
	public void run()
	{
		try
		{
			// createBufferStrategy throws IllegalStateException unless the canvas is displayable,
			// so run must start after the window is shown.
			createBufferStrategy(2);
			long now;
			while(true)
			{
				// Polls every 10 ms but updates only when the whole second changes.
				if(secsSinceEpoch != (now = System.currentTimeMillis() / 1000L))
				{
					secsSinceEpoch = now;
					setTime();
					repaint();
				}
				// Interrupting the thread leaves through the catch and ends the loop.
				Thread.sleep(10);
			}
		}
		catch(InterruptedException e)
		{}
	}
	/**
	 * Back-to-front order: face image, thick outline, face fill, thin outline, numerals, marks,
	 * hour, minute and second hands, centre dot, then readout.
	 */
	public synchronized void paint(Graphics screen)
	{
		if(clockCentre >= 0)
		{
			// The image is loaded, failed, or still pending; while it is pending each paint
			// retries drawImage.
			if(faceImage != null)
				if(imageLoaded)
					screen.drawImage(faceImage, 0, clockFaceTop, this);
				else
				if((checkImage(faceImage, this) & ImageObserver.ERROR) == ImageObserver.ERROR)
				{
					// On failure the canvas falls back to a drawn face. Numerals the constructor
					// skipped (settings[42] not 1) are built now.
					faceImage = null;
					
					if(Clock.settings[42] != 1)
						makeClockNums();
					if(Clock.settings[23] > 0)
						makeFace();
					if(digitalHeight >= 0 && Clock.settings[36] != Clock.settings[2])
						digitalBackgroundColour = new Color(Clock.settings[36] & 0xFF, Clock.settings[36] >> 8 & 0xFF, Clock.settings[36] >> 16);
				}
				else
				if(screen.drawImage(faceImage, 0, clockFaceTop, this))
				{
					// drawImage returns true only once the whole image is drawn. From then on a
					// thick outline becomes a ring polygon, and the canvas background takes the
					// readout colour, since the image is drawn over the whole face square.
					imageLoaded = true;
					
					if(Clock.settings[23] > 0 && Clock.settings[43] > 1)
						makeFace();
					if(digitalHeight >= 0)
						setBackground(new Color(Clock.settings[36] & 0xFF, Clock.settings[36] >> 8 & 0xFF, Clock.settings[36] >> 16));
				}
			// Without an image the thick outline fills a disc under the face fill, so only a ring
			// stays visible; with an image it fills the ring polygon.
			if(face1 != null)
				if(Clock.settings[43] > 1)
				{
					screen.setColor(outlineColour);
					if(faceImage == null)
						screen.fillOval(face1[0], face1[1], face1[2], face1[2]);
					else
						screen.fillPolygon(face1, face2, face1.length);
				}
			if(faceImage == null)
				if(face2 != null)
				{
					screen.setColor(faceColour);
					screen.fillOval(face2[0], face2[1], face2[2], face2[2]);
				}
			// A thin outline is drawn after the face fill so the fill cannot cover it.
			if(face1 != null)
				if(Clock.settings[43] == 1)
				{
					screen.setColor(outlineColour);
					screen.drawOval(face1[0], face1[1], face1[2], face1[2]);
				}
			if(xClockNums != null)
			{
				screen.setColor(clockNumColour);
				// Each font-mode numeral has its own font, possibly rotated, and a baseline start.
				if(Clock.settings[58] == 1)
				{
					for(int i = 0; i < xClockNums.length; ++i)
					{
						screen.setFont(clockNumFonts[i]);
						screen.drawString(clockNumText[i], xClockNums[i][0], xClockNums[i][1]);
					}
				}
				else
				{
					// A stroke width above 1 gives filled quadrilaterals; otherwise polylines.
					if(Clock.settings[19] > 1)
						for(int i = 0; i < xClockNums.length; ++i)
							screen.fillPolygon(xClockNums[i], yClockNums[i], xClockNums[i].length);
					else
						for(int i = 0; i < xClockNums.length; ++i)
							screen.drawPolyline(xClockNums[i], yClockNums[i], xClockNums[i].length);
				}
			}
			if(xPrimaryMarks != null)
			{
				screen.setColor(primaryMarkColour);
				if(yPrimaryMarks == null)
					for(int i = 0; i < xPrimaryMarks.length; ++i)
						screen.drawLine(xPrimaryMarks[i][0], xPrimaryMarks[i][1], xPrimaryMarks[i][2], xPrimaryMarks[i][3]);
				else
					for(int i = 0; i < xPrimaryMarks.length; ++i)
						screen.fillPolygon(xPrimaryMarks[i], yPrimaryMarks[i], 4);
			}
			if(xSecondaryMarks != null)
			{
				screen.setColor(secondaryMarkColour);
				if(ySecondaryMarks == null)
					for(int i = 0; i < xSecondaryMarks.length; ++i)
						screen.drawLine(xSecondaryMarks[i][0], xSecondaryMarks[i][1], xSecondaryMarks[i][2], xSecondaryMarks[i][3]);
				else
					for(int i = 0; i < xSecondaryMarks.length; ++i)
						screen.fillPolygon(xSecondaryMarks[i], ySecondaryMarks[i], 4);
			}
			if(hourHand != null)
			{
				screen.setColor(hourColour);
				if(yHour == null)
					screen.drawLine(xHour[0], xHour[1], xHour[2], xHour[3]);
				else
					screen.fillPolygon(xHour, yHour, xHour.length);
				// Only the built-in hour shape carries a pivot circle.
				if(Clock.settings[5] <= 0)
					screen.fillOval(xHourCircle, yHourCircle, hourHandCircleDiameter, hourHandCircleDiameter);
			}
			if(minHand != null)
			{
				screen.setColor(minColour);
				if(yMin == null)
					screen.drawLine(xMin[0], xMin[1], xMin[2], xMin[3]);
				else
					screen.fillPolygon(xMin, yMin, xMin.length);
				if(Clock.settings[9] <= 0)
					screen.fillOval(xMinCircle, yMinCircle, minHandCircleDiameter, minHandCircleDiameter);
			}
			if(secHand != null)
				{
				screen.setColor(secColour);
				if(ySec == null)
					screen.drawLine(xSec[0], xSec[1], xSec[2], xSec[3]);
				else
					screen.fillPolygon(xSec, ySec, xSec.length);
			}
			if(Clock.settings[21] > 0)
			{
				screen.setColor(centreColour);
				screen.fillOval(xCentre, yCentre, radiusCentre, radiusCentre);
			}
		}
		if(digitalHeight >= 0)
		{
			if(digitalBackgroundColour != null)
			{
				screen.setColor(digitalBackgroundColour);
				screen.fillRect(0, digitalTop, Clock.settings[1], digitalHeight);
			}
			screen.setColor(digitalColour);
			if(Clock.settings[32] == 1)
			{
				screen.setFont(font);
				// setTime picks xDigitalPosition from the text length.
				screen.drawString(timeText, xDigitalPosition, digitalPositions[0]);
			}
			else
			if(Clock.settings[33] > 0 && Clock.settings[34] > 0)
			{
				// With a stroke above 1 each digit is a list of quadrilaterals; otherwise entry 0
				// is x and entry 1 is y of one polyline.
				if(Clock.settings[34] > 1)
				{
					if(xDigitalTenHour != null)
						for(int i = 0; i < xDigitalTenHour.length; ++i)
							screen.fillPolygon(xDigitalTenHour[i], yDigitalTenHour[i], xDigitalTenHour[i].length);
					for(int i = 0; i < xDigitalHour.length; ++i)
						screen.fillPolygon(xDigitalHour[i], yDigitalHour[i], xDigitalHour[i].length);
					for(int i = 0; i < xDigitalTenMin.length; ++i)
						screen.fillPolygon(xDigitalTenMin[i], yDigitalTenMin[i], xDigitalTenMin[i].length);
					for(int i = 0; i < xDigitalMin.length; ++i)
						screen.fillPolygon(xDigitalMin[i], yDigitalMin[i], xDigitalMin[i].length);
					for(int i = 0; i < xDigitalTenSec.length; ++i)
						screen.fillPolygon(xDigitalTenSec[i], yDigitalTenSec[i], xDigitalTenSec[i].length);
					for(int i = 0; i < xDigitalSec.length; ++i)
						screen.fillPolygon(xDigitalSec[i], yDigitalSec[i], xDigitalSec[i].length);
				}
				else
				{
					if(xDigitalTenHour != null)
						screen.drawPolyline(xDigitalTenHour[0], xDigitalTenHour[1], xDigitalTenHour[0].length);
					screen.drawPolyline(xDigitalHour[0], xDigitalHour[1], xDigitalHour[0].length);
					screen.drawPolyline(xDigitalTenMin[0], xDigitalTenMin[1], xDigitalTenMin[0].length);
					screen.drawPolyline(xDigitalMin[0], xDigitalMin[1], xDigitalMin[0].length);
					screen.drawPolyline(xDigitalTenSec[0], xDigitalTenSec[1], xDigitalTenSec[0].length);
					screen.drawPolyline(xDigitalSec[0], xDigitalSec[1], xDigitalSec[0].length);
				}
				// With settings[62] of 1 only the lower dot of the first pair is drawn, matching
				// the "." separator that text mode uses for that setting.
				if(Clock.settings[62] != 1)
					screen.fillOval(digitalPositions[3], digitalPositions[9], digitalDot, digitalDot);
				screen.fillOval(digitalPositions[3], digitalPositions[10], digitalDot, digitalDot);
				screen.fillOval(digitalPositions[6], digitalPositions[9], digitalDot, digitalDot);
				screen.fillOval(digitalPositions[6], digitalPositions[10], digitalDot, digitalDot);
			}
			if(Clock.settings[48] == 1)
			{
				screen.setColor(digitalExtraTextColour);
				screen.setFont(fontExtra);
				screen.drawString(extraText, xExtraTextPosition, yExtraTextPosition);
			}
		}
	}
	/**
	 * Generic hand from makeHand: groups 0-2 are the full length, 3-5 the counterweight, 6-8 the
	 * width and 9-11 the half width. The start moves back from the centre by the counterweight.
	 * Without a width table the result is the line {x, y, tipX, tipY}; otherwise it is a
	 * quadrilateral.
	 */
	int[][] makeHandCurrent(short[][] initial, int rotate)
	{
		int x = clockCentre, y = clockCentreHeight;
		short[] coords;
		if(initial[5] != null)
		{
			coords = getCoords(initial[3], initial[4], initial[5], rotate);
			x -= coords[0];
			y -= coords[1];
		}
		coords = getCoords(initial[0], initial[1], initial[2], rotate);
		if(initial[8] == null)
			return new int[][]{{x, y, x + coords[0], y + coords[1]}};
		short[] coords2 = getCoords(initial[9], initial[10], initial[11], rotate),
			  coords1 = getCoords(initial[6], initial[7], initial[8], rotate);
		// (-dy, dx) is (dx, dy) turned a quarter, so the first corner sits half a width to one
		// side of the start, and coords1 spans the full width to the other side.
		int xCurrent	= x - coords2[1], yCurrent = y + coords2[0];
		return new int[][]{{xCurrent, xCurrent + coords1[1], xCurrent + coords[0] + coords1[1], xCurrent + coords[0]}, {yCurrent, yCurrent - coords1[0], yCurrent + coords[1] - coords1[0], yCurrent + coords[1]}};
	}
	/**
	 * Ten-point outline of the built-in hour hand. Some pieces use fixed angle offsets from
	 * rotate. The third row is the top-left of the pivot circle's box: the pivot less the circle
	 * radius, since generateNums(cw) starts at x = cw.
	 */
	int[][] makeHandHourCurrent(int rotate)
	{
		short[] coords = getCoords(hourHand[0], hourHand[1], hourHand[2], rotate);
		int xCurrent1	= clockCentre - coords[1], yCurrent1 = clockCentreHeight + coords[0];
		short[] coords1 = getCoords(hourHand[3], hourHand[4], hourHand[5], rotate);
		int xCurrent2	= xCurrent1 + coords1[1], yCurrent2 = yCurrent1 - coords1[0];
		coords1 = getCoords(hourHand[6], hourHand[7], hourHand[8], rotate);
		int xPivot	= clockCentre + coords1[0], yPivot = clockCentreHeight + coords1[1],
		    xCurrent3	= xCurrent2 + coords1[0], yCurrent3 = yCurrent2 + coords1[1],
		    xCurrent10	= xCurrent1 + coords1[0], yCurrent10 = yCurrent1 + coords1[1];
		
		// With no circle table (cw <= 0) the offset is 0.
		int circleOffset	= hourHand[11] == null ? 0 : hourHand[9][0];
		coords1	= getCoords(hourHand[9], hourHand[10], hourHand[11], rotate + 7875);
		int xCurrent4	= xPivot + coords1[1], yCurrent4 = yPivot - coords1[0];
		coords1	= getCoords(hourHand[9], hourHand[10], hourHand[11], rotate - 8025);
		int xCurrent9	= xPivot - coords1[1], yCurrent9 = yPivot + coords1[0];
		coords1	= getCoords(hourHand[12], hourHand[13], hourHand[14], rotate - 8025);
		int xCurrent8	= xCurrent9 + coords1[0], yCurrent8 = yCurrent9 + coords1[1];
		coords1	= getCoords(hourHand[15], hourHand[16], hourHand[17], rotate + 7875);
		int xCurrent5	= xCurrent4 + coords1[0], yCurrent5 = yCurrent4 + coords1[1];
		coords1	= getCoords(hourHand[18], hourHand[19], hourHand[20], rotate);
		int xCurrent7	= xCurrent8 + coords1[0], yCurrent7 = yCurrent8 + coords1[1];
		coords1	= getCoords(hourHand[21], hourHand[22], hourHand[23], rotate);
		return new int[][]{{xCurrent1, xCurrent2, xCurrent3, xCurrent4, xCurrent5, xCurrent5 + coords1[0], xCurrent7, xCurrent8, xCurrent9, xCurrent10},
					 {yCurrent1, yCurrent2, yCurrent3, yCurrent4, yCurrent5, yCurrent5 + coords1[1], yCurrent7, yCurrent8, yCurrent9, yCurrent10},
					 {xPivot - circleOffset, yPivot - circleOffset}};
	}
	/**
	 * Same scheme as the hour hand with the makeHandMin groups: half width, circle, hand, then the
	 * two side pieces used at equal offsets either side of rotate.
	 */
	int[][] makeHandMinCurrent(int rotate)
	{
		short[] coords = getCoords(minHand[0], minHand[1], minHand[2], rotate);
		int xCurrent1	= clockCentre - coords[1], yCurrent1 = clockCentreHeight + coords[0];
		short[] coords1 = getCoords(minHand[6], minHand[7], minHand[8], rotate);
		int xPivot	= clockCentre + coords1[0],
			  yPivot = clockCentreHeight + coords1[1],
			  xCurrent10	= xCurrent1 + coords1[0],
			  yCurrent10	= yCurrent1 + coords1[1];
		
		int circleOffset	= minHand[5] == null ? 0 : minHand[3][0];
		coords1	= getCoords(minHand[3], minHand[4], minHand[5], rotate);
		int xCurrent2	= xCurrent1 + coords1[1],
			  yCurrent2 = yCurrent1 - coords1[0],
			  xCurrent3	= xCurrent10 + coords1[1],
			  yCurrent3 = yCurrent10 - coords1[0];
		
		coords1	= getCoords(minHand[3], minHand[4], minHand[5], rotate + 8250);
		int xCurrent4	= xPivot + coords1[1],
		    yCurrent4	= yPivot - coords1[0];
		coords1	= getCoords(minHand[3], minHand[4], minHand[5], rotate - 8250);
		int xCurrent9	= xPivot - coords1[1],
			  yCurrent9 = yPivot + coords1[0];
		coords1	= getCoords(minHand[9], minHand[10], minHand[11], rotate + 8250);
		int xCurrent5	= xCurrent4 + coords1[0],
			  yCurrent5 = yCurrent4 + coords1[1];
		coords1	= getCoords(minHand[9], minHand[10], minHand[11], rotate - 8250);
		int xCurrent8	= xCurrent9 + coords1[0],
			  yCurrent8 = yCurrent9 + coords1[1];
		coords1	= getCoords(minHand[12], minHand[13], minHand[14], rotate);
		return new int[][]{{xCurrent1, xCurrent2, xCurrent3, xCurrent4, xCurrent5, xCurrent5 + coords1[0], xCurrent8 + coords1[0], xCurrent8, xCurrent9, xCurrent10},
					 {yCurrent1, yCurrent2, yCurrent3, yCurrent4, yCurrent5, yCurrent5 + coords1[1], yCurrent8 + coords1[1], yCurrent8, yCurrent9, yCurrent10},
					 {xPivot - circleOffset, yPivot - circleOffset}};
	}
	/**
	 * Eight-point second-hand outline. Point 1 lies at the counterweight radius at an offset
	 * angle, and the other points are stepped from it along and across the hand by the weight,
	 * spike and length vectors.
	 */
	int[][] makeHandSecCurrent(int rotate)
	{
		short[] coords = getCoords(secHand[0], secHand[1], secHand[2], rotate + 124470);
		int xCurrent1			= clockCentre + coords[0], yCurrent1 = clockCentreHeight + coords[1];
		coords = getCoords(secHand[6], secHand[7], secHand[8], rotate);
		int xCurrent6			= xCurrent1 + coords[1], yCurrent6 = yCurrent1 - coords[0];
		coords = getCoords(secHand[12], secHand[13], secHand[14], rotate);
		int xCurrent2			= xCurrent1 - coords[1], yCurrent2 = yCurrent1 + coords[0],
		    xCurrent5			= xCurrent6 + coords[1], yCurrent5 = yCurrent6 - coords[0];
		coords = getCoords(secHand[9], secHand[10], secHand[11], rotate);
		int xCurrent3			= xCurrent2 - coords[0], yCurrent3 = yCurrent2 - coords[1],
		    xCurrent4			= xCurrent5 - coords[0], yCurrent4 = yCurrent5 - coords[1];
		coords = getCoords(secHand[3], secHand[4], secHand[5], rotate);
		return new int[][]{{xCurrent1, xCurrent2, xCurrent3, xCurrent4, xCurrent5, xCurrent6, xCurrent6 + coords[0], xCurrent1 + coords[0]},
					 {yCurrent1, yCurrent2, yCurrent3, yCurrent4, yCurrent5, yCurrent6, yCurrent6 + coords[1], yCurrent1 + coords[1]}};
	}
	/**
	 * Returns null, meaning no hand, when the width is not positive or both lengths are not
	 * positive. A width of 1 leaves the width arrays null, so makeHandCurrent returns a line. The
	 * full length runs from the counterweight end to the tip.
	 */
	static short[][] makeHand(int handWidth, int handLength, int counterweightLength)
	{
		if(handWidth <= 0 || handLength <= 0 && counterweightLength <= 0)
			return null;
		short[][] length = generateNums(handLength + counterweightLength),
		    counterweight = generateNums(counterweightLength), width = handWidth > 1 ? generateNums(handWidth) : new short[][]{null, null, null}, halfWidth = generateNums(handWidth / 2);
		return new short[][]{length[0], length[1], length[2], counterweight[0], counterweight[1], counterweight[2], width[0], width[1], width[2], halfWidth[0], halfWidth[1], halfWidth[2]};
	}
	void makeHandHour()
	{
		// Every part scales with the length settings[6]. Trace 64: half width 2, width 4, hand 36,
		// cw 6, cl 2, circle diameter 12.
		if(Clock.settings[6] <= 0)
		{
			hourHand = null;
			return;
		}
		short[][] halfWidth	= generateNums(divide(Clock.settings[6], 32)),
			width		= generateNums(divide(Clock.settings[6], 16)),
			hand		= generateNums(divide(9 * Clock.settings[6], 16));
		int cw		= divide(3 * Clock.settings[6], 32),
			cl		= divide(Clock.settings[6], 32);
		short[][] cw2	= generateNums(cw);
		hourHandCircleDiameter = (byte) (2 * cw);
		// Adding 0.5 before the int cast rounds non-negative lengths to the nearest integer.
		short[][] cw1	= generateNums((int) (cw / Math.tan(0.19453148954520133) - cl / (2.0 * Math.sin(0.19453148954520133)) + 0.5)),
			cw3	= generateNums((int) (cw / Math.tan(0.1908953869368798) - cl / (2.0 * Math.sin(0.1908953869368798)) + 0.5)),
			hw1	= generateNums(divide(7 * Clock.settings[6], 16) + (int) (cl / (2.0 * Math.tan(0.19453148954520133)) - cw / Math.sin(0.19453148954520133) + 0.5)),
			hw3	= generateNums(divide(7 * Clock.settings[6], 16) + (int) (cl / (2.0 * Math.tan(0.1908953869368798)) - cw / Math.sin(0.1908953869368798) + 0.5));
		hourHand = new short[][]{halfWidth[0], halfWidth[1], halfWidth[2], width[0], width[1], width[2], hand[0], hand[1], hand[2], cw2[0], cw2[1], cw2[2], cw1[0], cw1[1], cw1[2], cw3[0], cw3[1], cw3[2], hw1[0], hw1[1], hw1[2], hw3[0], hw3[1], hw3[2]};
	}
	void makeHandMin()
	{
		// Trace with settings[10] = 64: half width 2, circle radius 4 (diameter 8), hand 42, cl1 =
		// divide(128, 85) = 2.
		if(Clock.settings[10] <= 0)
		{
			minHand = null;
			return;
		}
		short[][] halfWidth	= generateNums(divide(Clock.settings[10], 32));
		int cl		= divide(Clock.settings[10], 16);
		short[][] circle	= generateNums(cl);
		minHandCircleDiameter = (byte) (2 * cl);
		short[][] hand		= generateNums(divide(21 * Clock.settings[10], 32));
		int cl1		= divide(2 * Clock.settings[10], 85);
		short[][] rw1		= generateNums((int) (cl / Math.tan(0.1999856434576836) - cl1 / (2.0 * Math.sin(0.1999856434576836)) + 0.5)),
			rw2	= generateNums(divide(11 * Clock.settings[10], 32) + (int) (cl1 / (2.0 * Math.tan(0.1999856434576836)) - cl / Math.sin(0.1999856434576836) + 0.5));
		minHand		= new short[][]{halfWidth[0], halfWidth[1], halfWidth[2], circle[0], circle[1], circle[2], hand[0], hand[1], hand[2], rw1[0], rw1[1], rw1[2], rw2[0], rw2[1], rw2[2]};
	}
	void makeHandSec()
	{
		// Trace with settings[14] = 64: counterweight 8, hand divide(2368, 33) = 72, weights 2 and
		// 17, spike 1.
		if(Clock.settings[14] <= 0)
		{
			secHand = null;
			return;
		}
		short[][] counterweight	= generateNums(divide(Clock.settings[14], 8)),
			hand			= generateNums(divide(37 * Clock.settings[14], 33)),
			weight1		= generateNums(divide(Clock.settings[14], 32)),
			weight2		= generateNums(divide(4 * Clock.settings[14], 15)),
			spike			= generateNums(divide(Clock.settings[14], 64));
		secHand			= new short[][]{counterweight[0], counterweight[1], counterweight[2], hand[0], hand[1], hand[2], weight1[0], weight1[1], weight1[2], weight2[0], weight2[1], weight2[2], spike[0], spike[1], spike[2]};
	}
	void makeClockNums()
	{
		// No numerals when radius, size or stroke is not positive. Nulling both arrays makes paint
		// skip them.
		if(Clock.settings[17] <= 0 || Clock.settings[18] <= 0 || Clock.settings[19] <= 0)
		{
			xClockNums = null;
			yClockNums = null;
			return;
		}
		clockNumColour = new Color(Clock.settings[20] & 0xFF, Clock.settings[20] >> 8 & 0xFF, Clock.settings[20] >> 16);
		if(Clock.settings[58] == 1)
		{
			int count, textWidth1, textWidth2, totalHeight;
			Font f = clockNumFonts[0];
			textWidth1 = getFontMetrics(f).stringWidth("0");
			textWidth2 = getFontMetrics(f).stringWidth("00");
			totalHeight = getFontMetrics(f).getAscent() - getFontMetrics(f).getDescent();
			// 24, 20 or 10 numerals by settings[61]; timeInc is 259200 / count, for example 10800
			// for 24.
			count = Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? Clock.settings[61] == 2 ? 20 : 10 : 24;
			clockNumText = new String[count];
			clockNumFonts = new Font[count];
			xClockNums = new int[count][];
			
			int timeInc = 259200 / count,
				timeInit = Clock.settings[61] == 3 ? 1 : 0,
				temp = timeInit * timeInc;
			if(Clock.settings[55] == 1)
				temp += 129600;
			for(int i = 0; i < count; ++i, ++timeInit, temp += timeInc)
			{
				clockNumText[i] = Integer.toString(timeInit);
				if(Clock.settings[41] <= 0 || Clock.settings[41] > 3)
				{
					// The rotation is (temp - 129600) * pi / 129600 radians, so a label at temp
					// 129600 (the top) is upright and the others turn with the dial.
					clockNumFonts[i] = f.deriveFont(AffineTransform.getRotateInstance((temp - 129600) * Math.PI / 129600.0));
					// The point lies half the text height inside the radius, then moves half the
					// text width sideways so the text is centred on the ray.
					short[] limit = getCoords(Clock.settings[17] - totalHeight / 2, temp), coords1 = getCoords((timeInit < 10 ? textWidth1 : textWidth2) / 2, temp);
					xClockNums[i] = new int[]{clockCentre + limit[0] + coords1[1], clockCentreHeight + limit[1] - coords1[0]};
				}
				else
				{
					clockNumFonts[i] = f;
					int radius = Clock.settings[17];
					// For settings[41] 1 or 3 the radius moves by half the gap between the text
					// height and the length across the text box along the ray. The angle is folded
					// into 0..64800 from vertical. settings[41] 2 keeps the radius.
					if(Clock.settings[41] != 2)
					{
						int angle = temp % 129600;
						if(angle > 64800)
							angle = 129600 - angle;
						double angRad = angle * Math.PI / 129600.0;
						int y = (totalHeight - (int) ((angRad <= Math.atan2(timeInit < 10 ? textWidth1 : textWidth2, totalHeight) ? totalHeight / Math.cos(angRad) : (timeInit < 10 ? textWidth1 : textWidth2) / Math.sin(angRad)) + 0.5)) / 2;
						if(Clock.settings[41] == 1)
							radius += y;
						else
							radius -= y;
					}
					short[] offset = getCoords(radius, temp);
					// Moving the baseline start left by half the width and down by half the height
					// centres the upright label on the point.
					xClockNums[i] = new int[]{clockCentre + offset[0] - (timeInit < 10 ? textWidth1 : textWidth2) / 2, clockCentreHeight + offset[1] + totalHeight / 2};
				}
			}
		}
		else
		{
			short[][] xTables = new short[7][], yTables = new short[7][], angleTables = new short[7][];
			for(int i = 0; i < 7; ++i)
			{
				short[][] nums = generateNums(divide((i + 1) * Clock.settings[18], 8));
				xTables[i]	= nums[0];
				yTables[i]	= nums[1];
				angleTables[i]	= nums[2];
			}
			short[][] halfStroke = Clock.settings[19] > 1 ? generateNums(Clock.settings[19] / 2) : null,
					stroke = Clock.settings[19] > 1 ? generateNums(Clock.settings[19]) : null;
			// One loop step per glyph. Numbers 0..23 need 10 + 14 * 2 = 38, numbers 0..19 need 30,
			// and numbers 1..10 need 9 + 2 = 11.
			int count = Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? Clock.settings[61] == 2 ? 30 : 11 : 38;
			if(halfStroke == null)
			{
				xClockNums = new int[count][];
				yClockNums = new int[count][];
			}
			// Each filled digit yields at most seven quadrilaterals because makeDigit reads at
			// most eight points, so 7 * count bounds their number. The exact number ends in index and
			// is copied out below.
			int[][] xTemp = halfStroke == null ? null : new int[7 * count][], yTemp = halfStroke == null ? null : new int[7 * count][];
			int timeInc = Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? Clock.settings[61] == 2 ? 12960 : 25920 : 10800,
				timeInit = Clock.settings[61] == 3 ? 1 : 0,
				temp = timeInit * timeInc;
			if(Clock.settings[55] == 1)
				temp += 129600;
			int index = 0;
			// Two-digit numbers take two passes: units first, then tens
			for(int i = 0, tensDigit = 0; i < count; ++i, ++timeInit, temp+= timeInc)
			{
				int x = clockCentre, y = clockCentreHeight,
				radius = Clock.settings[17];
				// Same radius shift as font mode, measured from glyph proportions in eighths of
				// settings[18].
				if(Clock.settings[41] == 1 || Clock.settings[41] == 3)
				{
					int angle = temp % 129600;
					if(angle > 64800)
						angle = 129600 - angle;
					double angRad = angle * Math.PI / 129600.0;
					int y1 = divide(3 * Clock.settings[18], 4) - (int) ((angle <= (timeInit < 10 ? 24256 : 40543) ? 6 / Math.cos(angRad) : (timeInit < 10 ? 4 : 9) / Math.sin(angRad)) * Clock.settings[18] / 8.0 + 0.5);
					if(Clock.settings[41] == 1)
						radius += y1;
					else
						radius -= y1;
				}
				short[] limit = getCoords(radius, temp);
				x += limit[0];
				y += limit[1];
				// Digits move half a glyph size (radius table 3) across the ray. Upright,
				// getCoords at 129600 gives (0, -r), so the units digit moves right by r and the
				// tens digit left.
				if(timeInit >= 10)
				{
					short[] coords = getCoords(xTables[3], yTables[3], angleTables[3], Clock.settings[41] > 0 && Clock.settings[41] <= 3 ? 129600 : temp);
					if(tensDigit == 0)
					{
						x -= coords[1];
						y += coords[0];
					}
					else
					{
						x += coords[1];
						y -= coords[0];
					}
				}
				int digit	= tensDigit != 0 ? timeInit / 10 : timeInit % 10,
				    rotate	= Clock.settings[41] > 0 && Clock.settings[41] <= 3 ? 129600 : temp;
				byte[][] coords1;
				if(halfStroke == null)
				{
					coords1	= makeDigit(digit, rotate, xTables, yTables, angleTables);
					xClockNums[i] = new int[coords1[0].length];
					yClockNums[i] = new int[coords1[1].length];
					for(int i2 = 0; i2 < coords1[0].length; ++i2)
					{
						xClockNums[i][i2] = x + coords1[0][i2];
						yClockNums[i][i2] = y + coords1[1][i2];
					}
				}
				else
				{
					coords1 = makeDigit(digit, rotate, xTables, yTables, angleTables, halfStroke, stroke);
					for(int i2 = 0; i2 < coords1[0].length; i2 += 4)
					{
						xTemp[index] = new int[]{x + coords1[0][i2], x + coords1[0][i2 | 1], x + coords1[0][i2 | 2], x + coords1[0][i2 | 3]};
						yTemp[index++] = new int[]{y + coords1[1][i2], y + coords1[1][i2 | 1], y + coords1[1][i2 | 2], y + coords1[1][i2 | 3]};
					}
				}
				// After the units digit, timeInit and temp step back, so the next step repeats the
				// same number for its tens digit; the loop increments then move on.
				if(timeInit >= 10 && tensDigit == 0)
				{
					-- timeInit;
					temp -= timeInc;
					tensDigit  = 1;
				}
				else
					tensDigit = 0;
			}
			if(halfStroke != null)
			{
				xClockNums = new int[index][];
				yClockNums = new int[index][];
				for(int i = 0; i < index; ++i)
				{
					xClockNums[i] = xTemp[i];
					yClockNums[i] = yTemp[i];
				}
			}
		}
	}
	void makePrimaryMarks()
	{
		// Each mark runs from radius settings[25] - settings[26] out to settings[25], at the
		// numeral positions 0, 10800, ... for 24 marks.
		short[][] outer = generateNums(Clock.settings[25] - Clock.settings[26]),
			  inner = generateNums(Clock.settings[26]);
		int count		= Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? Clock.settings[61] == 2 ? 20 : 10 : 24;
		xPrimaryMarks	= new int[count][];
		if(Clock.settings[27] > 1)
		{
			short[][] width	= generateNums(Clock.settings[27]),
				  halfWidth	= generateNums(Clock.settings[27] / 2);
			yPrimaryMarks	= new int[count][];
			for(int i = 0, timeInc = 259200 / count; i < count; ++i)
			{
				int temp		= i * timeInc;
				short[] make	= getCoords(outer[0], outer[1], outer[2], temp), make2 = getCoords(halfWidth[0], halfWidth[1], halfWidth[2], temp);
				// The first corner sits half the width to one side of the ray; temp1 and tempH1
				// are a full width across.
				int temp2		= clockCentre + make[0] - make2[1], tempH2 = clockCentreHeight + make[1] + make2[0];
				make2		= getCoords(width[0], width[1], width[2], temp);
				int temp1		= temp2 + make2[1],
					tempH1	= tempH2 - make2[0];
				make		= getCoords(inner[0], inner[1], inner[2], temp);
				xPrimaryMarks[i] = new int[]{temp2, temp1, temp1 + make[0], temp2 + make[0]};
				yPrimaryMarks[i] = new int[]{tempH2, tempH1, tempH1 + make[1], tempH2 + make[1]};
			}
		}
		else
		{
			yPrimaryMarks	= null;
			for(int i = 0, timeInc = 259200 / count; i < count; ++i)
			{
				int temp		= i * timeInc;
				short[] make	= getCoords(outer[0], outer[1], outer[2], temp);
				int temp2		= clockCentre + make[0], tempH2 = clockCentreHeight + make[1];
				make		= getCoords(inner[0], inner[1], inner[2], temp);
				xPrimaryMarks[i] = new int[]{temp2, tempH2, temp2 + make[0], tempH2 + make[1]};
			}
		}
	}
	void makeSecondaryMarks()
	{
		// Secondary marks end settings[44] inside the primary marks' outer radius.
		short[][] outer = generateNums(Clock.settings[25] - Clock.settings[29] - Clock.settings[44]),
		         inner	= generateNums(Clock.settings[29]);
		int count	= Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? Clock.settings[61] == 2 ? 40 : 50 : Clock.settings[61] == 1 ? 72 : 24;
		xSecondaryMarks	= new int[count][];
		if(Clock.settings[30] > 1)
		{
			short[][] width	= generateNums(Clock.settings[30]),
			    halfWidth	= generateNums(Clock.settings[30] / 2);
			ySecondaryMarks	= new int[count][];
			for(int i = 0; i < count; ++i)
			{
				// Default 24 marks: k = (i / 24 + 1) % 3 + 1 = 2, so 2700 * (4i + 2) = 5400 +
				// 10800i, halfway between primary marks. With 40 marks k is 4, 5, 1 or 2, never a
				// multiple of 3, so none lands on the 12960 steps of the 20 primary marks.
				int temp		= Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? 4320 * (6 * i + (i / 10 + 3) % 5 + 1) : 2700 * (4 * i + (i / 24 + 1) % 3 + 1);
				short[] make	= getCoords(outer[0], outer[1], outer[2], temp), make2 = getCoords(halfWidth[0], halfWidth[1], halfWidth[2], temp);
				int temp2		= clockCentre + make[0] - make2[1], tempH2 = clockCentreHeight + make[1] + make2[0];
				make2		= getCoords(width[0], width[1], width[2], temp);
				int temp1		= temp2 + make2[1],
					tempH1	= tempH2 - make2[0];
				make		= getCoords(inner[0], inner[1], inner[2], temp);
				xSecondaryMarks[i] = new int[]{temp2, temp1, temp1 + make[0], temp2 + make[0]};
				ySecondaryMarks[i] = new int[]{tempH2, tempH1, tempH1 + make[1], tempH2 + make[1]};
			}
		}
		else
		{
			ySecondaryMarks = null;
			for(int i = 0; i < count; ++i)
			{
				int temp		= Clock.settings[61] > 1 && Clock.settings[61] <= 3 ? 4320 * (6 * i + (i / 10 + 3) % 5 + 1) : 2700 * (4 * i + (i / 24 + 1) % 3 + 1);
				short[] make	= getCoords(outer[0], outer[1], outer[2], temp);
				int temp2		= clockCentre + make[0], tempH2 = clockCentreHeight + make[1];
				make		= getCoords(inner[0], inner[1], inner[2], temp);
				xSecondaryMarks[i] = new int[]{temp2, tempH2, temp2 + make[0], tempH2 + make[1]};
			}
		}
	}
	void makeFace()
	{
		if(faceImage == null)
		{
			// Trace: settings[23] 90 and settings[43] 3 give face1 at centre - 92 with diameter
			// 185 and face2 at centre - 89 with diameter 179, leaving a ring 3 pixels wide.
			if(Clock.settings[43] > 1)
				face1 = new int[]{clockCentre - Clock.settings[23] - Clock.settings[43] + 1, clockCentreHeight - Clock.settings[23] - Clock.settings[43] + 1, 2 * (Clock.settings[23] + Clock.settings[43]) - 1};
			// A face colour of 0x1000000 or more, or one equal to the background, means no fill of
			// its own. A thin outline then leaves face2 null and lets the background show; a thick
			// one fills its inside with the background colour.
			if(Clock.settings[40] < 0x1000000 && Clock.settings[40] != Clock.settings[2])
				faceColour = new Color(Clock.settings[40] & 0xFF, Clock.settings[40] >> 8 & 0xFF, Clock.settings[40] >> 16);
			else
				if(Clock.settings[43] <= 1)
					return;
				else
					faceColour = new Color(Clock.settings[2] & 0xFF, Clock.settings[2] >> 8 & 0xFF, Clock.settings[2] >> 16);
			// The thin-outline fill has diameter 2r + 1 against the outline's 2r.
			if(Clock.settings[43] != 1)
				face2 = new int[]{clockCentre - Clock.settings[23] + 1, clockCentreHeight - Clock.settings[23] + 1, 2 * Clock.settings[23] - 1};
			else
				face2 = new int[]{clockCentre - Clock.settings[23], clockCentreHeight - Clock.settings[23], 2 * Clock.settings[23] + 1};
		}
		else
		if(Clock.settings[43] > 1)
		{
			// The ring polygon runs forward round the inner circle of radius r, then back round
			// the outer one of radius r + t. It uses settings[23] + 1 samples each, and the last
			// angle, 259200, closes each circle.
			short[][] temp1 = generateNums(Clock.settings[23]),
				  temp2 = generateNums(Clock.settings[23] + Clock.settings[43]);
			face1 = new int[2 * (Clock.settings[23] + 1)];
			face2 = new int[2 * (Clock.settings[23] + 1)];
			for(int i = 0; i <= Clock.settings[23]; ++i)
			{
				int angle = i * 259200 / Clock.settings[23];
				short[] coords = getCoords(temp1[0], temp1[1], temp1[2], angle);
				face1[i] = clockCentre + coords[0];
				face2[i] = clockCentreHeight + coords[1];
				coords = getCoords(temp2[0], temp2[1], temp2[2], angle);
				face1[2 * Clock.settings[23] + 1 - i] = clockCentre + coords[0];
				face2[2 * Clock.settings[23] + 1 - i] = clockCentreHeight + coords[1];
			}
		}
	}
	int[][] makeDigitalPositioned(int x, int y, int number)
	{
		// Trace with a 3-point digit: 8 bytes give 4 entries, [0] x and [1] y of quad 0, [2] x and
		// [3] y of quad 1. setTime splits even from odd.
		if(Clock.settings[34] > 1)
		{
			int[][] temp = new int[xDigitalNums[number].length >> 1][];
			for(int i = 0; i < temp.length; i += 2)
			{
				temp[i] = new int[]{x + xDigitalNums[number][i << 1], x + xDigitalNums[number][i << 1 | 1], x + xDigitalNums[number][i << 1 | 2], x + xDigitalNums[number][i << 1 | 3]};
				temp[i | 1] = new int[]{y + yDigitalNums[number][i << 1], y + yDigitalNums[number][i << 1 | 1], y + yDigitalNums[number][i << 1 | 2], y + yDigitalNums[number][i << 1 | 3]};
			}
			return temp;
		}
		else
		{
			int[] temp1 = new int[xDigitalNums[number].length], temp2 = new int[yDigitalNums[number].length];
			for(int i = 0; i < xDigitalNums[number].length; ++i)
			{
				temp1[i] = x + xDigitalNums[number][i];
				temp2[i] = y + yDigitalNums[number][i];
			}
			return new int[][]{temp1, temp2};
		}
	}
	/**
	 * Turns one digit of the digits table into up to eight points. Each digit owns the eight bytes
	 * from digit * 8, and an entry with both top bits set ends it early. The low three bits pick
	 * one of the seven radius tables in xTables, yTables and angleTables; 0, or a radius too small
	 * to build, gives the origin. The upper five bits give a direction in steps of 10800 units,
	 * added to rotate. Results are cast to bytes, so every offset must fit -128..127.
	 */
	static byte[][] makeDigit(int digit, int rotate, short[][] xTables, short[][] yTables, short[][] angleTables)
	{
		byte[] temp1 = new byte[8], temp2 = new byte[8];
		int j;
		for(j = 0; j < 8; ++j)
		{
			if((digits[digit << 3 | j] & 192) == 192)
				break;
			int index = digits[digit << 3 | j] & 7;
			if(index != 0 && angleTables[index - 1] != null)
			{
				short[] coords = getCoords(xTables[index - 1], yTables[index - 1], angleTables[index - 1], rotate + 225 * (digits[digit << 3 | j] & 248) * 6);
				temp1[j] = (byte) coords[0];
				temp2[j] = (byte) coords[1];
			}
			else
			{
				temp1[j] = 0;
				temp2[j] = 0;
			}
		}
		// Copies only the j points read, so the array length is the point count.
		byte[] x = new byte[j], y = new byte[j];
		for(int i = 0; i < j; ++i)
		{
			x[i] = temp1[i];
			y[i] = temp2[i];
		}
		return new byte[][]{x, y};
	}
	/**
	 * Widens the outline from the first overload into filled strokes: one quadrilateral per
	 * segment between consecutive points, so n points give 4 * (n - 1) entries. halfStroke holds
	 * half the stroke width and stroke the full width.
	 */
	static byte[][] makeDigit(int digit, int rotate, short[][] xTables, short[][] yTables, short[][] angleTables, short[][] halfStroke, short[][] stroke)
	{
		byte[][] temp	=  makeDigit(digit, rotate, xTables, yTables, angleTables);
		byte[] x	= new byte[(temp[0].length - 1) << 2],
			 y	= new byte[(temp[1].length - 1) << 2];
		// angles[i] is the direction of segment i plus rotate. angleAlpha and angleBeta rebuild
		// each point from its raw radius and direction bits, not from the rounded byte
		// coordinates.
		int[] angles = new int[temp[0].length - 1];
		double[] angleAlpha = new double[temp[0].length], angleBeta = new double[temp[0].length];
		double[] angleGamma = new double[temp[0].length - 1];
		boolean turnsLeft = false;
		// Perpendicular offsets of the stroke edges
		short centreInX = 0, centreInY = 0;
		short outerInX = 0, outerInY = 0;
		// Slots 4i and 4i+1 sit at point i, and slots 4i+2 and 4i+3 at point i + 1, written on the
		// next pass with the same segment's offsets. The last pass only closes the last quad. Pass
		// 0 fills slots i + 2, so the code expects at least three points.
		for(int i = 0; ; ++i)
		{
			if(i < temp[0].length - 1)
			{
				// Pass 0 reads points 0, 1 and 2 and both first directions. Pass 1 adds nothing
				// new, and each later pass adds point i + 1.
				if(i != 1)
				{
					int radius = digits[digit << 3 | i + 1] & 7;
					double angle2 = digits[digit << 3 | i + 1] & 248;
					// Turns the direction bits into radians for sin and cos.
					angle2 *= 0.032724923474893676;
					angleAlpha[i + 1] = radius * Math.sin(angle2);
					angleBeta[i + 1]  = radius * Math.cos(angle2);
					if(i <= 0)
					{
						radius = digits[digit << 3 | i] & 7;
						angle2 = digits[digit << 3 | i] & 248;
						angle2 *= 0.032724923474893676;
						angleAlpha[i] = radius * Math.sin(angle2);
						angleBeta[i]  = radius * Math.cos(angle2);
						radius = digits[digit << 3 | i + 2] & 7;
						angle2 = digits[digit << 3 | i + 2] & 248;
						angle2 *= 0.032724923474893676;
						angleAlpha[i + 2] = radius * Math.sin(angle2);
						angleBeta[i + 2]  = radius * Math.cos(angle2);
					}
				}
				double angle2 = angleAlpha[i + 1] - angleAlpha[i],
					angle3 = angleBeta[i + 1] - angleBeta[i];
				if(i != 1)
				{
					angleGamma[i] = Math.atan2(angle2, angle3);
					// Converts the segment direction to getCoords units (129600 per pi) before
					// adding rotate.
					angles[i] = rotate + (int) (angleGamma[i] * 129600.0 / Math.PI);
					// turnsLeft records the turn direction from the previous segment to this one. A
					// difference below -π wraps and counts like one in 0..π.
					if(i > 1)
						turnsLeft = (angle3 = angleGamma[i] - angleGamma[i - 1]) >= 0.0 && angle3 < Math.PI || angle3 < -Math.PI;
					else
					{
						angleGamma[i + 1] = Math.atan2(angleAlpha[i + 2] - angleAlpha[i + 1], angleBeta[i + 2] - angleBeta[i + 1]);
						angles[i + 1] = rotate + (int) (angleGamma[i + 1] * 129600.0 / Math.PI);
						turnsLeft = (angle3 = angleGamma[i + 1] - angleGamma[i]) >= 0.0 && angle3 < Math.PI || angle3 < -Math.PI;
					}
				}
			}
			if(i > 0)
			{
				// Both branches place the edges about half a stroke width either side of the
				// centreline. turnsLeft only decides which edge comes from the half width and which
				// is stepped across by the full width, so any rounding gap between halfStroke and
				// stroke lands on the side the turn selects.
				if(turnsLeft)
				{
					//Left
					x[(i << 2) - 1] = (byte) (temp[0][i] - centreInX);
					y[(i << 2) - 1] = (byte) (temp[1][i] + centreInY);
					x[(i << 2) - 2] = (byte) (x[(i << 2) - 1] + outerInX);
					y[(i << 2) - 2] = (byte) (y[(i << 2) - 1] - outerInY);
				}
				else
				{
					//Right
					x[(i << 2) - 2] = (byte) (temp[0][i] + centreInX);
					y[(i << 2) - 2] = (byte) (temp[1][i] - centreInY);
					x[(i << 2) - 1] = (byte) (x[(i << 2) - 2] - outerInX);
					y[(i << 2) - 1] = (byte) (y[(i << 2) - 2] + outerInY);
				}
			}
			if(i >= temp[0].length - 1)
				break;
			// getCoords gives (dx, dy) along the segment. Taking (dy, dx), with the sign changes
			// in the branches below, turns the offset a quarter, across the segment.
			short[] nums = getCoords(halfStroke[0], halfStroke[1], halfStroke[2], angles[i]);
			centreInX = nums[1];
			centreInY = nums[0];
			nums = getCoords(stroke[0], stroke[1], stroke[2], angles[i]);
			outerInX = nums[1];
			outerInY = nums[0];
			if(turnsLeft)
			{
				//Left
				x[i << 2] = (byte) (temp[0][i] - centreInX);
				y[i << 2] = (byte) (temp[1][i] + centreInY);
				x[i << 2 | 1] = (byte) (x[i << 2] + outerInX);
				y[i << 2 | 1] = (byte) (y[i << 2] - outerInY);
			}
			else
			{
				//Right
				x[i << 2 | 1] = (byte) (temp[0][i] + centreInX);
				y[i << 2 | 1] = (byte) (temp[1][i] - centreInY);
				x[i << 2] = (byte) (x[i << 2 | 1] - outerInX);
				y[i << 2] = (byte) (y[i << 2 | 1] + outerInY);
			}
		}
		return new byte[][]{x, y};
	}
	static short[][] generateNums(int max)
	{
		// An empty radius yields null tables, which getCoords turns into the offset (0, 0).
		if(max <= 0)
			return new short[][]{null, null, null};
		// Walks one eighth of a circle from (max, 0) towards the diagonal, keeping x² + y² near
		// max². It raises y while that stays within max(max+1), else lowers x while that stays
		// above max(max-1), else steps diagonally. It stops when y reaches x or a diagonal step
		// would pass it.
		int i = max, i2 = 0, i3 = 0;
		short[] x = new short[max + 1], y = new short[max + 1];
		do {
			x[i3] = (short) i;
			y[i3++] = (short) i2;
			if(i2 >= i)
				break;
			if((i2 + 1) * (i2 + 1) + i * i <= max * (max + 1))
				++i2;
			else
			if(i2 * i2 + (i - 1) * (i - 1) > max * (max - 1))
				--i;
			else
			{
				if(i - i2 <= 1)
					break;
				--i;
				++i2;
			}
		} while(true);
		short[] x1 = new short[i3], y1 = new short[i3], a = new short[i3 - 1];
		for(int i4 = 0; i4 < i3; ++i4)
		{
			x1[i4] = x[i4];
			y1[i4] = y[i4];
			if(i4 < i3 - 1)
				a[i4] = (short) (20626.480624709635 * (Math.atan2(y[i4], x[i4]) + Math.atan2(y[i4 + 1], x[i4 + 1])));
		}
		return new short[][]{x1, y1, a};
	}
	static short[] getCoords(short[] x, short[] y, short[] a, int angle)
	{
		if(a == null)
			return new short[]{0, 0};
		// A negative angle is moved into range, for example -8025 becomes 251175. Later steps work
		// modulo, so large positive angles need no reduction.
		if(angle < 0)
			angle = angle % 259200 + 259200;
		int angle2 = angle % 64800;
		if(angle2 > 32400)
			angle2 = 64800 - angle2;
		// Lower-bound search: the first index whose midpoint is at least angle2 is the point whose
		// span holds angle2. It equals a.length for the last point. With the max-2 table, angle2
		// 9563 or less gives (2,0); more gives (2,1).
		int temp1 = 0, temp2 = a.length;
		while(temp1 < temp2)
		{
			int temp3 = (temp1 + temp2) / 2;
			if(a[temp3] == angle2)
			{
				temp1 = temp3;
				break;
			}
			if(a[temp3] > angle2)
				temp2 = temp3;
			else
				temp1 = temp3 + 1;
		}
		int temp3;
		// Swaps and signs map the octant point to the full circle: 0 gives (0, r), pointing down;
		// 64800 gives (-r, 0); 129600 gives (0, -r); 194400 gives (r, 0). Angles therefore run
		// clockwise on screen from straight down.
		if((angle + 32400) % 129600 > 64800)
		{
			temp2 = x[temp1];
			temp3 = y[temp1];
		}
		else
		{
			temp2 = y[temp1];
			temp3 = x[temp1];
		}
		if(angle % 259200 < 129600)
			temp2 = -temp2;
		if((angle + 64800) % 259200 > 129600)
			temp3 = -temp3;
		return new short[]{(short) temp2, (short) temp3};
	}
	/**
	 * Does the same walk as generateNums but with no tables. It stops at the first point whose
	 * midpoint with the next one is at least angle2, then applies the same octant mapping.
	 */
	static short[] getCoords(final int limit, int angle)
	{
		if(limit <= 0)
			return new short[]{0, 0};
		if(angle < 0)
			angle = angle % 259200 + 259200;
		int angle2 = angle % 64800;
		if(angle2 > 32400)
			angle2 = 64800 - angle2;
		int i = limit, i2 = 0, temp1, temp2;
		while(i > i2)
		{
			if((i2 + 1) * (i2 + 1) + i * i <= limit * (limit + 1))
			{
				temp1 = i;
				temp2 = i2 + 1;
			}
			else
			if(i2 * i2 + (i - 1) * (i - 1) > limit * (limit - 1))
			{
				temp1 = i - 1;
				temp2 = i2;
			}
			else
			{
				if(i - i2 <= 1)
					break;
				temp1 = i - 1;
				temp2 = i2 + 1;
			}
			if(angle2 <= 20626.480624709635 * (Math.atan2(i2, i) + Math.atan2(temp2, temp1)))
				break;
			i = temp1;
			i2 = temp2;
		}
		if((angle + 32400) % 129600 > 64800)
		{
			temp1 = i;
			temp2 = i2;
		}
		else
		{
			temp1 = i2;
			temp2 = i;
		}
		if(angle % 259200 < 129600)
			temp1 = -temp1;
		if((angle + 64800) % 259200 > 129600)
			temp2 = -temp2;
		return new short[]{(short) temp1, (short) temp2};
	}
	/**
	 * Expands a time template. Quoted text is copied without its quotes, each listed letter
	 * becomes a number from time, a doubled letter pads to two digits, and all other characters
	 * pass through. Trace "HH:mm" with time 3725, hourSpace 3600 and minStd 60: H = 1 becomes
	 * "01", m = 62 % 60 = 2 becomes "02", giving "01:02".
	 */
	String format(String input)
	{
		String out = "";
		int last = 0, i2, inputLength = input.length();
		for(int i1 = 0; i1 < inputLength; ++i1)
		{
			switch(input.charAt(i1))
			{
				case '"':
					i2 = input.indexOf('"', i1 + 1);
					// A quote with no closing quote is copied as an ordinary character.
					if(i2 < 0)
						continue;
					break;
				
				case 'h':
					// Trace with hourStd 3600: time 46800 gives 13, above 12, so 1; time 0 gives
					// 12.
					if((i2 = time / hourStd) > hourAmPmMaxStd)
					{
						i2 -= hourAmPmMaxStd;
					}
					else
					if(i2 <= 0)
						i2 = hourAmPmMaxStd;
					break;
				
				case 'H':
					i2 = time / hourSpace;
					break;
				
				case 'i':
					i2 = time / hour20h;
					break;
				
				case 'I':
					if((i2 = time / hour20h) > 10)
					{
						i2 -= 10;
					}
					else
					if(i2 <= 0)
						i2 = 10;
					break;
				
				case 'm':
					i2 = time / minStd % 60;
					break;
				
				case 'M':
					i2 = time / minSpace % 50;
					break;
				
				case 'c':
					i2 = time / factor % 100;
					break;
				
				case 'C':
					i2 = time / minSpace % 60;
					break;
				
				case 's':
					i2 = time % minStd;
					break;
				
				case 'S':
					i2 = time % minSpace;
					break;
				
				case 'e':
					i2 = time % factor;
					break;
				
				case 'T':
				case 't':
					// 0 before halfDay and 1 after, for the A/P choice below.
					i2 = time / halfDay;
					break;
				
				default:
					continue;
			}
			String s;
			switch(input.charAt(i1))
			{
				case '"':
					s = input.substring(i1 + 1, i2);
					break;
				
				case 'T':
					s = i2 <= 0 ? "A" : "P";
					if(i1 + 1 < inputLength && input.charAt(i1 + 1) == 'T')
						s += 'M';
					break;
				
				case 't':
					s = i2 <= 0 ? "a" : "p";
					if(i1 + 1 < inputLength && input.charAt(i1 + 1) == 't')
						s += 'm';
					break;
				
				default:
					s = Integer.toString(i2);
					// A doubled letter pads to two digits, and the skip below consumes its second
					// copy.
					if(i2 < 10 && i1 + 1 < inputLength && input.charAt(i1 + 1) == input.charAt(i1))
						s = '0' + s;
					break;
			}
			out = out + input.substring(last, i1) + s;
			if(input.charAt(i1) == '"')
				i1 = i2;
			else
			if(i1 + 1 < inputLength && input.charAt(i1 + 1) == input.charAt(i1))
				++i1;
			last = i1 + 1;
		}
		// Appends any text after the last replaced field.
		return last < inputLength ? out + input.substring(last) : out;
	}
	synchronized void setTime()	// Updates the time and the hand and digit shapes that show it
	{
		if(active())
		{
			// settings[60] of 1 takes elapsed milliseconds from a fixed offset, modulo a fixed
			// period, and converts back to seconds.
			if(Clock.settings[60] == 1)
				time = (int) ((secsSinceEpoch - 947116800L) * 1000L % 88775244L) / 1000;
			else
			{
				// settings[45] of 1 gives seconds since UTC midnight; otherwise Date supplies
				// local hours, minutes and seconds.
				if(Clock.settings[45] == 1)
					time = (int) (secsSinceEpoch % 86400L);
				else
				{
					Date date = new Date(secsSinceEpoch * 1000L);
					time = 3600 * date.getHours() + 60 * date.getMinutes() + date.getSeconds();
				}
			}
		}
		else
			time = Clock.settings[3];
		if(clockCentre >= 0)
		{
			if(hourHand != null)
			{
				// Trace with factor 36: time 21600 gives 108 * 21600 / 36 = 64800, a quarter turn.
				int angle = hourSpeed * time / factor;
				int[][] temp;
				// Half a turn makes time 0 point up instead of down.
				if(Clock.settings[55] == 1)
					angle+=129600;
				if(Clock.settings[5] > 0)
					temp = makeHandCurrent(hourHand, angle);
				else
					temp = makeHandHourCurrent(angle);
				xHour = temp[0];
				// One row is a line; two are a polygon. A third row, from the built-in shapes
				// only, places the pivot circle.
				yHour = temp.length > 1 ? temp[1] : null;
				if(temp.length > 2)
				{
					xHourCircle = temp[2][0];
					yHourCircle = temp[2][1];
				}
			}
			if(minHand != null)
			{
				int angle = minSpeed * time / factor;
				int[][] temp;
				if(Clock.settings[56] == 1)
					angle+=129600;
				if(Clock.settings[9] > 0)
					temp = makeHandCurrent(minHand, angle);
				else
					temp = makeHandMinCurrent(angle);
				xMin			= temp[0];
				yMin			= temp.length > 1 ? temp[1] : null;
				if(temp.length > 2)
				{
					xMinCircle		= temp[2][0];
					yMinCircle		= temp[2][1];
				}
			}
			if(secHand != null)
			{
				// Taking time modulo secRepeat keeps the second hand cycling and the product
				// within int range.
				int angle = secSpeed * (time % secRepeat) / factor;
				int[][] temp;
				if(Clock.settings[57] == 1)
					angle+=129600;
				if(Clock.settings[13] > 0)
					temp = makeHandCurrent(secHand, angle);
				else
					temp = makeHandSecCurrent(angle);
				xSec = temp[0];
				ySec = temp.length > 1 ? temp[1] : null;
			}
		}
		if(digitalHeight >= 0)
		{
			if(Clock.settings[32] == 1)
			{
				timeText = format(timeFormat);
				// Strings of 8 or more characters use the start for two-digit hours.
				xDigitalPosition = digitalPositions[timeText.length() >= 8 ? 1 : 2];
			}
			else
			if(Clock.settings[33] > 0 && Clock.settings[34] > 0)
			{
				int hours = time / secsInHour, minutes = time % secsInHour / secsInMin, seconds = time % secsInMin;
				// settings[62] of 3 wraps hours into 1..10, so 0 shows as 10.
				if(Clock.settings[62] == 3)
				{
					if(hours > 10)
						hours -= 10;
					else
					if(hours <= 0)
						hours = 10;	
				}
				if(Clock.settings[34] > 1)
				{
					// The leading hour digit is hidden below 10 unless settings[38] is 1.
					if(hours < 10 && Clock.settings[38] != 1)
						xDigitalTenHour = null;
					else
					{
						// makeDigitalPositioned interleaves x and y per quad; even entries go to x
						// and odd to y.
						int[][] temp = makeDigitalPositioned(digitalPositions[1], digitalPositions[0], hours / 10);
						xDigitalTenHour = new int[temp.length >> 1][];
						yDigitalTenHour = new int[temp.length >> 1][];
						for(int i = 0; i < xDigitalTenHour.length; ++i)
						{
							xDigitalTenHour[i] = temp[i << 1];
							yDigitalTenHour[i] = temp[i << 1 | 1];
						}
					}
					int[][] temp = makeDigitalPositioned(digitalPositions[2], digitalPositions[0], hours % 10);
					xDigitalHour = new int[temp.length >> 1][];
					yDigitalHour = new int[temp.length >> 1][];
					for(int i = 0; i < xDigitalHour.length; ++i)
					{
						xDigitalHour[i] = temp[i << 1];
						yDigitalHour[i] = temp[i << 1 | 1];
					}
					temp = makeDigitalPositioned(digitalPositions[4], digitalPositions[0], minutes / 10);
					xDigitalTenMin = new int[temp.length >> 1][];
					yDigitalTenMin = new int[temp.length >> 1][];
					for(int i = 0; i < xDigitalTenMin.length; ++i)
					{
						xDigitalTenMin[i] = temp[i << 1];
						yDigitalTenMin[i] = temp[i << 1 | 1];
					}
					temp = makeDigitalPositioned(digitalPositions[5], digitalPositions[0], minutes % 10);
					xDigitalMin = new int[temp.length >> 1][];
					yDigitalMin = new int[temp.length >> 1][];
					for(int i = 0; i < xDigitalMin.length; ++i)
					{
						xDigitalMin[i] = temp[i << 1];
						yDigitalMin[i] = temp[i << 1 | 1];
					}
					temp = makeDigitalPositioned(digitalPositions[7], digitalPositions[0], seconds / 10);
					xDigitalTenSec = new int[temp.length >> 1][];
					yDigitalTenSec = new int[temp.length >> 1][];
					for(int i = 0; i < xDigitalTenSec.length; ++i)
					{
						xDigitalTenSec[i] = temp[i << 1];
						yDigitalTenSec[i] = temp[i << 1 | 1];
					}
					temp = makeDigitalPositioned(digitalPositions[8], digitalPositions[0], seconds % 10);
					xDigitalSec = new int[temp.length >> 1][];
					yDigitalSec = new int[temp.length >> 1][];
					for(int i = 0; i < xDigitalSec.length; ++i)
					{
						xDigitalSec[i] = temp[i << 1];
						yDigitalSec[i] = temp[i << 1 | 1];
					}
				}
				else
				{
					xDigitalTenHour = hours < 10 && Clock.settings[38] != 1 ? null : makeDigitalPositioned(digitalPositions[1], digitalPositions[0], hours / 10);
					xDigitalHour = makeDigitalPositioned(digitalPositions[2], digitalPositions[0], hours % 10);
					xDigitalTenMin = makeDigitalPositioned(digitalPositions[4], digitalPositions[0], minutes / 10);
					xDigitalMin = makeDigitalPositioned(digitalPositions[5], digitalPositions[0], minutes % 10);
					xDigitalTenSec = makeDigitalPositioned(digitalPositions[7], digitalPositions[0], seconds / 10);
					xDigitalSec = makeDigitalPositioned(digitalPositions[8], digitalPositions[0], seconds % 10);
				}
			}
			if(Clock.settings[48] == 1)
			{
				extraText = format(extra);
				// settings[54] of 1 centres the text on settings[52], 2 right-aligns it there, and
				// any other value left-aligns it.
				xExtraTextPosition = (short) Clock.settings[52];
				switch(Clock.settings[54])
				{
					case 1:
						xExtraTextPosition -= getFontMetrics(fontExtra).stringWidth(extraText) / 2;
						break;
					
					case 2:
						xExtraTextPosition -= getFontMetrics(fontExtra).stringWidth(extraText);
				}
			}
		}
	}
	/**
	 * Rounds a / b to the nearest integer for positive b. Trace: 12 / 8 gives 1 remainder 4, and 4
	 * >= 4 makes 2; -12 / 8 gives -1 remainder -4, not below -4, so it stays -1.
	 */
	static int divide(int a, int b)
	{
		int temp = a / b, remainder = a % b;
		if(remainder >= b / 2)
			++ temp;
		else
		if(remainder < -b / 2)
			-- temp;
		return temp;
	}
	public boolean active()	// Determines whether or not the clock should be set to the time (when false, the set time is shown)
	{
		// With factor 36 the threshold is 86400, so settings[3] from 0 to 86399 shows as a fixed
		// time.
		return Clock.settings[3] >= 2400 * factor;
	}
	public void mouseDragged(MouseEvent e)
	{
		// xPress and yPress hold the press point inside the canvas, or -1 when no drag is under
		// way; the window moves so that point stays under the cursor.
		if(xPress >= 0 && yPress >= 0)
		{
			Clock.window.setLocation(e.getXOnScreen() - xPress, e.getYOnScreen() - yPress);
		}
	}
	public void mouseReleased(MouseEvent e)
	{
		// Ends the drag so that mouseDragged stops moving the window.
		xPress = -1;
		yPress = -1;
	}
	public void mousePressed(MouseEvent e)
	{
		// Records the press only when no drag is under way.
		if(xPress == -1 && yPress == -1)
		{
			xPress = e.getX();
			yPress = e.getY();
		}
	}
	/**
	 * These listener methods take no action.
	 */
	public void mouseMoved(MouseEvent e)
	{}
	public void mouseExited(MouseEvent e)
	{}
	public void mouseEntered(MouseEvent e)
	{}
	public void mouseClicked(MouseEvent e)
	{}
}
