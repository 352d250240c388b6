package Game;

import java.util.PriorityQueue;

/**
 * A max-heap of elements: remove gives the entry of highest priority first.
 */
public class Heap {

	private PriorityQueue<HeapEntry> entries;
	
	//CONSTRUCTOR
	
	public Heap(){
		// Comparing b to a reverses PriorityQueue's natural smallest-first order. Integer.compare
		// avoids the overflow a subtraction could give, and equal priorities come out in no fixed
		// order.
		entries = new PriorityQueue<HeapEntry>((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
	}
	
	//PUBLIC METHODS
	
	public void insert(String element, int priority){
		entries.add(new HeapEntry(element, priority));
	}
	
	public boolean isEmpty(){
		return entries.isEmpty();
	}
	
	/*Method remove
	 * This method takes out and returns the entry of highest priority.
	 */
	public HeapEntry remove(){
		// Throws NoSuchElementException when the heap is empty, so check isEmpty first.
		return entries.remove();
	}
}
