/*
 * Writes a 13x11 colour gradient to a temporary PNG and opens an ImageHalftone frame on it. Each
 * test picks a matrix checkbox, fires a button's action directly, then checks every destination
 * pixel, masked to RGB, against a value worked out from the source pixel. Thresholding should
 * quantise each channel, and the dot methods should tile their matrix right up to the ragged edge.
 * Error diffusion should quantise inside a white one-pixel border.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Presses the frame's buttons on a 13x11 image, whose sides are multiples of no tile.
 */
public class ImageHalftoneTest {
	private static final int WIDTH = 13, HEIGHT = 11, WHITE = 0xFFFFFF;
	private ImageHalftone frame;

	@Before
	public void open() throws IOException {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// Every channel stays below 256 and so never spills into its neighbour: red peaks
				// at 12*20=240, green at 10*23=230 and blue at (12+10)*9=198.
				image.setRGB(x, y, (x * 20 << 16) | (y * 23 << 8) | (x + y) * 9);
			}
		}
		File file = File.createTempFile("halftone", ".png");
		// The file is only read while the frame opens, so it can go when the JVM exits.
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		this.frame = new ImageHalftone(file.getPath());
	}

	@After
	public void close() {
		this.frame.dispose();
	}

	private Component find(String label) {
		// Looks two levels down, treating each of the frame's children as a container. A missing
		// label throws an AssertionError that names it, which fails the test.
		for (Component panel : this.frame.getComponents()) {
			for (Component c : ((Container) panel).getComponents()) {
				if (c instanceof Button && ((Button) c).getLabel().equals(label)
						|| c instanceof Checkbox && ((Checkbox) c).getLabel().equals(label)) {
					return c;
				}
			}
		}
		throw new AssertionError(label);
	}

	private void press(String button, String matrix) {
		// The checkbox is selected before the action fires, so the action sees the chosen matrix.
		this.frame.matrix_choice.setSelectedCheckbox((Checkbox) find(matrix));
		this.frame.actionPerformed(new ActionEvent(find(button), ActionEvent.ACTION_PERFORMED, button));
	}

	private int source(int x, int y) {
		// getRGB returns ARGB, so the alpha byte is masked off before comparing.
		return this.frame.srcImage.getRGB(x, y) & WHITE;
	}

	private static int quantise(int colour) {
		int q = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			// A channel below 127 becomes 0 and anything else becomes 255. For example, 0x7E7F00
			// quantises to 0x00FF00.
			q |= ((colour >> shift) & 0xFF) < 127 ? 0 : 0xFF << shift;
		}
		return q;
	}

	private void check(IntBinaryOperator expected) {
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				assertEquals(x + "," + y, expected.applyAsInt(x, y), this.frame.destImage.getRGB(x, y) & WHITE);
			}
		}
	}

	private void checkMatrix(int[][] matrix) {
		int size = matrix.length;
		// The matrix is indexed by column first and tiled by modulo. For a 4x4 matrix the cut-off
		// is 8, and pixel (12,5) reads entry [0][1].
		check((x, y) -> matrix[x % size][y % size] >= size * size / 2 ? source(x, y) : WHITE);
	}

	@Test
	public void thresholdingQuantisesEachChannel() {
		press("Thresholding", "Large mat.");
		check((x, y) -> quantise(source(x, y)));
	}

	@Test
	public void dispersedDotUsesTheChosenMatrixToTheEdge() {
		press("Dispersed-Dot", "Small mat.");
		checkMatrix(ImageHalftone.THRESHOLD_SMALL_MATRIX);
		press("Dispersed-Dot", "Large mat.");
		checkMatrix(ImageHalftone.THRESHOLD_LARGE_MATRIX);
	}

	@Test
	public void clusteredDotUsesTheChosenMatrixToTheEdge() {
		press("Clustered-Dot", "Small mat.");
		checkMatrix(ImageHalftone.CLUSTER_SMALL_MATRIX);
		press("Clustered-Dot", "Large mat.");
		checkMatrix(ImageHalftone.CLUSTER_LARGE_MATRIX);
	}

	@Test
	public void errorDiffusionQuantisesInsideAWhiteFrame() {
		press("Error Diffusion", "Small mat.");
		// Only the interior is compared with plain quantisation; the outermost rows and columns
		// are expected to be white.
		check((x, y) -> x == 0 || y == 0 || x == WIDTH - 1 || y == HEIGHT - 1 ? WHITE : quantise(source(x, y)));
	}
}
