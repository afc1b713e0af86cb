/*
 * Writes a two-row, three-column table to the path in the first argument, then prints that path
 * and the file's byte size.
 */
import io.framed.BTableWriter;
import java.io.File;
import java.util.Arrays;

public class WriteTable {

	public static void main(String[] args) throws Exception {
		String header = "x" + BTableWriter.SEP + "y" + BTableWriter.SEP + "z";
		// Without a first argument, args[0] throws an index exception.
		File file = BTableWriter.write(new File(args[0]), header, Arrays.asList(
				Arrays.asList(1.5, 0.0, 2.5),
				Arrays.asList(3.0, 4.0, 5.0)));
		System.out.println(file.getPath() + " " + file.length());
	}

}
