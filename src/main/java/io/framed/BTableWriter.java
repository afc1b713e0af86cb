/*
 * Writes a binary table file: a version int, the header length and its UTF-16 chars, then one
 * sparse record per input row. The column count comes from splitting the header on SEP and sizes
 * the reusable row buffer. Any existing file content is truncated first.
 */
package io.framed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class BTableWriter {
	
	public static int VERSION = 0;
	
	public static String SEP = "\37";
	
	/**
	 * Uses the same test as the write loop, so the stored count matches the pairs written; NaN
	 * counts as non-zero, while -0.0 does not.
	 */
	private static final int numNonZeroValues(Iterable<Double> inputs) {
		int count = 0;
		for (double element : inputs) {
			if (element != 0)
				count++;
		}
		return count;
	}
	
	
	@SuppressWarnings("resource")
	public static final File write(File file, String header, Iterable<Iterable<Double>> inputs) throws IllegalArgumentException, IOException {
        RandomAccessFile outputFile = new RandomAccessFile(file, "rw");
        try {
        	outputFile.setLength(0);
        	FileChannel outputChannel = outputFile.getChannel();
        
        	// Two bytes per char plus two 4-byte ints.
        	ByteBuffer byteBuffer = ByteBuffer.allocate(2 * header.length() + 4 + 4);
        	byteBuffer.clear();
        	byteBuffer.putInt(VERSION);
        	byteBuffer.putInt(header.length());
        
        	for (int i = 0; i < header.length(); i++) {
        		byteBuffer.putChar(header.charAt(i));
        	}
        	byteBuffer.flip();
        	while(byteBuffer.hasRemaining()) {
    			outputChannel.write(byteBuffer);
        	}
        
        	int vectorDim = header.split(SEP).length;
        	// Per row, a 4-byte count plus up to vectorDim pairs of a 4-byte index and an 8-byte
        	// value.
        	byteBuffer = ByteBuffer.allocate(4 + (vectorDim * 4) + (vectorDim * 8));

        	int n = 0;
        
        	// Each row is stored sparsely: the count of non-zero entries, then (index, value) pairs
        	for (Iterable<Double> input : inputs) {
        	
        		byteBuffer.clear();
        		byteBuffer.putInt(numNonZeroValues(input));
        	
        		// n advances on zeros too, so the stored index is the original column; for
        		// example, the row [0, 2.5, 0, 1] writes count 2, then (1, 2.5) and (3, 1.0).
        		n = 0;
        		for (double element : input) {
        			if (element!=0) {
        				byteBuffer.putInt(n);
        				byteBuffer.putDouble(element);
        			}
        			n++;
        		}

        		byteBuffer.flip();
        	    while(byteBuffer.hasRemaining()) {
        	    		outputChannel.write(byteBuffer);
        	    }
            
        	}
        
        	outputChannel.close();
        	return file;
        } finally {
        	// Runs even if a write throws, so the file handle is released.
        	outputFile.close();
        }
	}

}
