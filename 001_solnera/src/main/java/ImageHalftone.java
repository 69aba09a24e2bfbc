/*
 * Loads one image, shows it beside a same-sized RGB output image in an AWT window, and rewrites
 * the output when one of four buttons is pressed. The constructor reads the file, builds both
 * canvases and the button row, and registers the frame as listener for every button.
 * actionPerformed picks the method by the button's label. Thresholding and error diffusion cut
 * each channel at 127, while the two ordered methods tile the image with a matrix chosen by the
 * checkbox group and either copy the source pixel or write white. The pixel loops share the width,
 * height and colour fields, and static helpers split and join packed RGB ints.
 */
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageHalftone extends Frame implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Left canvas; it holds the same srcImage object that the handlers read.
	 */
	ImageCanvas input;
	/**
	 * Right canvas; it holds destImage, which the handlers change in place, so a repaint shows the
	 * latest result.
	 */
	ImageCanvas output;
	
	BufferedImage srcImage;
	BufferedImage destImage;
	BufferedImage tempImage;
	
	/**
	 * The two checkboxes added to this group exclude each other, and "Small mat." starts selected,
	 * so getSelectedCheckbox returns one of them from the start.
	 */
	CheckboxGroup 	matrix_choice = new CheckboxGroup();
	
	public static class ImageCanvas extends Canvas 
	{
		private static final long serialVersionUID = 1L;
		BufferedImage image;
		
		public ImageCanvas(BufferedImage image)
		{
			this.image = image;
			addMouseListener(new ClickListener());
		}
		
		public void paint(Graphics g)
		{
			g.setColor(Color.gray);
			// The border runs one pixel inside the canvas so that its right and bottom edges stay
			// visible.
			g.drawRect(0,0,getWidth()-1,getHeight()-1);
			
			// Draw the image centred at its natural size.
			int x = (getWidth() - image.getWidth()) / 2;
			// When the canvas is smaller than the image the offset goes negative and the image is
			// clipped on both sides; for example, canvas width 365 and image width 400 give x =
			// -35/2 = -17.
			int y = (getHeight() - image.getHeight()) / 2;
			
			g.drawImage(image,x,y,this);
		}
		
		class ClickListener extends MouseAdapter 
		{
			public void mouseClicked(MouseEvent e) 
			{
				// Only a double click of mouse button 3 saves.
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON3) {
					try {
						// Each save writes saved.png in the working directory, replacing any
						// earlier file. On the output canvas it writes the current halftone
						// result.
						ImageIO.write(image, "png", new File("saved.png"));
					}
					catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Scratch values shared by all handlers; colour and the three channels are overwritten for
	 * every pixel.
	 */
	int     width , height, colour;
	int     red, blue, green;
	
	/**
	 * A channel below 127 becomes 0 and one of 127 or more becomes 255.
	 */
	public static final int 	THRESHOLD_VALUE 		= 127;
	public static 		 int 	THRESHOLD_MATRIX_VALUE 	= 7;
	
	/**
	 * The small matrix holds 0 to 15 once each, so a cut of 8 keeps exactly half its cells. The
	 * large one holds 0 to 63 once each.
	 */
	public static final int [][] 	THRESHOLD_SMALL_MATRIX 	= {{0,8,2,10},{12,4,14,6},{3,11,1,9},{15,7,13,5}};
	public static final int [][] 	THRESHOLD_LARGE_MATRIX 	= {{21,37,25,41,22,38,26,42},{53,5,57,9,54,6,58,10},{29,45,17,33,30,46,18,34},{61,13,49,1,62,14,50,2},  
																{23,39,27,43,20,36,24,40},{55,7,59,11,52,4,56,8},{31,47,19,35,28,44,16,32},{63,15,51,3,60,12,48,0}};
	/**
	 * The 3x3 cluster matrix holds 0 to 8 once each, so a cut of 4 keeps 5 of its 9 cells. The 5x5
	 * one holds 0 to 24, and a cut of 12 keeps 13 of its 25 cells.
	 */
	public static final int [][] 	CLUSTER_SMALL_MATRIX 	= {{6,2,5},{3,0,1},{7,4,8}};
	public static final int [][] 	CLUSTER_LARGE_MATRIX 	= {{20,15,10,24,19},{21,6,2,5,14},{11,3,0,1,9},{16,7,4,8,23},{17,22,12,13,18}};

	public ImageHalftone(String filename)
	{
		super("Image Halftoning");
		
		try {
			srcImage 	= ImageIO.read(new File(filename));
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
		
    	Panel panel				= new Panel();
		
    	// ImageIO.read returns null when no reader handles the file, and a failed read only prints
    	// its trace. Either way there is no image to halftone, so the program says so and ends.
    	if (srcImage == null) {
    		System.err.println("Cannot read the image " + filename);
    		System.exit(1);
    	}
    	width	= srcImage.getWidth();
    	height	= srcImage.getHeight();
    	
		// Same size as the source with packed RGB and no alpha; it stays black until a button is
		// pressed.
		destImage 	= new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		input = new ImageCanvas(srcImage);
		output = new ImageCanvas(destImage);
		
    	// One row, two columns, with 10-pixel gaps, so the input and output sit side by side.
    	panel.setLayout(new GridLayout(1, 2, 10, 10));
    	panel.add(input);
    	panel.add(output);
    	
		Panel panel1 = new Panel();
		
		Button button = new Button("Thresholding");
		button.addActionListener(this);
		panel1.add(button);
		
		panel1.add(new Checkbox("Small mat.",matrix_choice, true));
		panel1.add(new Checkbox("Large mat.",matrix_choice, false));
		
		Button button1 = new Button("Dispersed-Dot");
		button1.addActionListener(this);
		panel1.add(button1);
		
		Button button2 = new Button("Clustered-Dot");
		button2.addActionListener(this);
		panel1.add(button2);
		
		Button button3 = new Button("Error Diffusion");
		button3.addActionListener(this);
		panel1.add(button3);
		
		
		// Frame uses BorderLayout, so the images fill the centre and the button row sits along the
		// bottom.
		this.add("Center", panel);
		this.add("South", panel1);
		
		this.addWindowListener(new ExitListener());
	}
	
	class ExitListener extends WindowAdapter 
	{
		public void windowClosing(WindowEvent e) 
		{
			System.exit(0);
		}
	}
	
	/*
	 * To process the images when the button is pushed.
	 */
	public void actionPerformed(ActionEvent e)
	{		
		// The cast holds because only Buttons are registered with this listener. Each branch must
		// match a label string from the constructor exactly.
		if(((Button)e.getSource()).getLabel().equals("Thresholding"))
		{
			clearImage(destImage);
			for (int y =0; y<height; y++) {
				for (int x =0; x<width; x++) {
					colour = srcImage.getRGB(x, y);
					red = getRed(colour); green = getGreen(colour);	blue = getBlue(colour);
					
					// Each channel is cut separately, so the output uses only the 8 corner
					// colours; for example, (200, 100, 127) becomes (255, 0, 255).
					if(red < THRESHOLD_VALUE) {
						red = 0;
					}
					else {
						red = 255;
					}
					
					if(blue < THRESHOLD_VALUE) {
						blue = 0;
					}
					else {
						blue = 255;
					}
					
					if(green < THRESHOLD_VALUE) {
						green = 0;
					}
					else {
						green = 255;
					}
					destImage.setRGB(x, y, mixColour(red, green, blue));
				}
			}
			output.repaint();
		}
				
		if(((Button)e.getSource()).getLabel().equals("Dispersed-Dot"))
		{
			int smallMatrixSize = 4; //Threshold matrix is 4x4
			int matrixSize = 8; //Threshold matrix is 8x8
			if (matrix_choice.getSelectedCheckbox().getLabel().equals("Small mat.")) matrixSize = smallMatrixSize;
			// Integer division gives 8*8/2 = 32 (4*4/2 = 8 for the small matrix), so a matrix cell
			// of that or more keeps the source pixel and a smaller one turns it white. The field is
			// static, so the new value stays shared after this handler returns.
			THRESHOLD_MATRIX_VALUE = (matrixSize * matrixSize) / 2;
			
			// Tiles step by the matrix size, cut at the image's edges. Cells are read as matrix[x][y],
			// with the column index first.
			for (int m =0; m<height; m+=matrixSize) {
				for (int n =0; n<width; n+=matrixSize) {
					// The bounds tests clip the last tiles; with width 10 and the 4x4 matrix,
					// tiles start at 0, 4 and 8, and the last one covers only x = 0 and 1. No
					// clearImage is needed here because the tiles reach every pixel.
					for (int y =0; y<matrixSize && m+y<height; y++) {
						for (int x =0; x<matrixSize && n+x<width; x++) {
							
							// matrixSize is 4 or 8, so exactly one of the two branches runs. For
							// example, small cell [0][0] is 0, below 8, so that pixel turns white,
							// while cell [0][1] is 8, so it keeps the source colour.
							if(matrixSize == smallMatrixSize) {
								if(THRESHOLD_SMALL_MATRIX[x][y] >= THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, srcImage.getRGB(n+x, m+y));
								}
								if(THRESHOLD_SMALL_MATRIX[x][y] < THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, mixColour(255,255,255));
								}
							}
							if(matrixSize == 8) {
								if(THRESHOLD_LARGE_MATRIX[x][y] >= THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, srcImage.getRGB(n+x, m+y));
								}
								if(THRESHOLD_LARGE_MATRIX[x][y] < THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, mixColour(255,255,255));
								}
							}
						}	
					}
				}
			}
			output.repaint();
		}
		
		if(((Button)e.getSource()).getLabel().equals("Clustered-Dot"))
		{
			clearImage(destImage);
			int smallMatrixSize = 3; //Cluster matrix is 3x3
			int matrixSize = 5; //Cluster matrix is 5x5
			if (matrix_choice.getSelectedCheckbox().getLabel().equals("Small mat.")) matrixSize = smallMatrixSize;
			// Integer division gives 5*5/2 = 12 (3*3/2 = 4 for the small matrix), so cells of that
			// or more keep the source pixel.
			// This overwrites whatever value the Dispersed-Dot handler left in the same static
			// field.
			THRESHOLD_MATRIX_VALUE = (matrixSize * matrixSize) / 2;
			
			for (int m =0; m<height; m+=matrixSize) {
				for (int n =0; n<width; n+=matrixSize) {
					for (int y =0; y<matrixSize && m+y<height; y++) {
						for (int x =0; x<matrixSize && n+x<width; x++) {
							
							// matrixSize is 3 or 5, so exactly one branch runs; the centre cell of
							// either matrix is 0 and always turns white.
							if(matrixSize == smallMatrixSize) {
								if(CLUSTER_SMALL_MATRIX[x][y] >= THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, srcImage.getRGB(n+x, m+y));
								}
								if(CLUSTER_SMALL_MATRIX[x][y] < THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, mixColour(255,255,255));
								}
							}
							if(matrixSize == 5) {
								if(CLUSTER_LARGE_MATRIX[x][y] >= THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, srcImage.getRGB(n+x, m+y));
								}
								if(CLUSTER_LARGE_MATRIX[x][y] < THRESHOLD_MATRIX_VALUE) {
									destImage.setRGB(n+x, m+y, mixColour(255,255,255));
								}
							}
						}	
					}
				}
			}
			output.repaint();
		}
		
		if(((Button)e.getSource()).getLabel().equals("Error Diffusion"))
		{
			clearImage(destImage);
			
			// Error arrays are indexed [y][x] and stay 0 where the first pass does not reach.
			float [][] red_err 		= new float[height+1][width+1];
			float [][] green_err 	= new float[height+1][width+1];
			float [][] blue_err 	= new float[height+1][width+1];
			
			/*
			 * Compute local error
			 * */
			for(int y = 1; y < height-1; y++) {
				for(int x = 1; x < width-1; x++) {
					
					colour = srcImage.getRGB(x, y);
					red = getRed(colour); green = getGreen(colour);	blue = getBlue(colour);
					int err_red, err_green, err_blue;
					
					if(red < THRESHOLD_VALUE) {
						err_red = 0;
					}
					else {
						err_red = 255;
					}
					
					if(blue < THRESHOLD_VALUE) {
						err_blue = 0;
					}
					else {
						err_blue = 255;
					}
					
					if(green < THRESHOLD_VALUE) {
						err_green = 0;
					}
					else {
						err_green = 255;
					}
					destImage.setRGB(x, y, mixColour(err_red, err_green, err_blue));
					
					// The error is the size of the rounding step as a fraction of 255; red 100
					// rounds to 0, giving 100/255 ≈ 0.392.
					float re = Math.abs(((err_red - red)/(255.0f)));
					float ge = Math.abs(((err_green - green)/(255.0f)));
					float be = Math.abs(((err_blue - blue)/(255.0f)));
					
						red_err[y][x] 	= re;
						green_err[y][x] = ge;
						blue_err[y][x]	= be;
				}
			}
			
			// a scales every spread error; at 0.0 each added term is zero, so the neighbours keep
			// their thresholded values.
			float a = 0.0f;
			for(int y = 1; y < height-1; y++) {
				for(int x = 1; x < width-1; x++) {
					
					// The four neighbours are right, below-left, below and below-right. Each
					// channel gains its own current value times a times the error, and reading
					// destImage back means later steps see earlier changes. Indices stay in range
					// because x stops at width-2 and y at height-2.
					destImage.setRGB(x+1, y, mixColour(getRed(destImage.getRGB(x+1, y))+ (int)(getRed(destImage.getRGB(x+1, y)) * (a*red_err[y][x])),
																getGreen(destImage.getRGB(x+1, y))+ (int)(getGreen(destImage.getRGB(x+1, y)) * (a*green_err[y][x])),
																getBlue(destImage.getRGB(x+1, y))+ (int)(getBlue(destImage.getRGB(x+1, y)) * (a*blue_err[y][x]))));
					
					destImage.setRGB(x-1, y+1, mixColour(getRed(destImage.getRGB(x-1, y+1))+ (int)(getRed(destImage.getRGB(x-1, y+1)) * (a*red_err[y][x])),
																getGreen(destImage.getRGB(x-1, y+1))+ (int)(getGreen(destImage.getRGB(x-1, y+1)) * (a*green_err[y][x])),
																getBlue(destImage.getRGB(x-1, y+1))+ (int)(getBlue(destImage.getRGB(x-1, y+1)) * (a*blue_err[y][x]))));
					
					destImage.setRGB(x, y+1, mixColour(getRed(destImage.getRGB(x, y+1))+ (int)(getRed(destImage.getRGB(x, y+1)) * (a*red_err[y][x])),
															getGreen(destImage.getRGB(x, y+1))+ (int)(getGreen(destImage.getRGB(x, y+1)) * (a*green_err[y][x])),
															getBlue(destImage.getRGB(x, y+1))+ (int)(getBlue(destImage.getRGB(x, y+1)) * (a*blue_err[y][x]))));
					
					destImage.setRGB(x+1, y+1, mixColour(getRed(destImage.getRGB(x+1, y+1))+ (int)(getRed(destImage.getRGB(x+1, y+1)) * (a*red_err[y][x])),
																getGreen(destImage.getRGB(x+1, y+1))+ (int)(getGreen(destImage.getRGB(x+1, y+1)) * (a*green_err[y][x])),
																getBlue(destImage.getRGB(x+1, y+1))+ (int)(getBlue(destImage.getRGB(x+1, y+1)) * (a*blue_err[y][x]))));
					
				}
			}
			output.repaint();
		}
							
	}
	
	public static void main(String [] args)
	{
     	int i;
    	String filename;
		
    	i = 0;
    	// A first command-line argument replaces the default path; other arguments are ignored.
    	filename = "bin/gushue_hall.png"; // default file
    	if (args.length>i)
    		filename = args[i++]; // input file
    	
		ImageHalftone frame = new ImageHalftone(filename);
        frame.setSize(750,350);
        frame.setVisible(true); 
	}
	
	/*
	 * Sets all pixel colours to white
	 * */
	public static void clearImage(BufferedImage image) {
		for(int y = 0; y < image.getHeight(); y++) {
			for(int x = 0; x < image.getWidth(); x++) {
				// Writes 0xFFFFFF into every pixel of the given image.
				image.setRGB(x, y,mixColour(255,255,255));
			}
		}
	}
	
	public static int getRed(int colour) {
		// Masks out the alpha byte before shifting; for example, 0xFF80C040 gives red 0x80 = 128.
		return (colour & 0x00FF0000) >> 16;
	}
	
	public static int getGreen(int colour) {
		return (colour & 0x0000FF00) >> 8;
	}
	
	public static int getBlue(int colour) {
		return (colour & 0x000000FF) >> 0;
	}
	
	private static int mixColour(int r, int g, int b)
	{
	    // Does not mask or clamp, so inputs must be 0 to 255 or they spill into a neighbouring
	    // channel's bits; the alpha byte is left at 0.
	    return (r << 16) | (g << 8) | b;
	}
}
