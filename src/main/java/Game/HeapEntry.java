package Game;

/**
 * An element kept in a Heap with its priority.
 */
public class HeapEntry {

	private String element;
	private int priority;
	
	//CONSTRUCTOR
	
	public HeapEntry(String element, int priority){
		this.element = element;
		this.priority = priority;
	}
	
	//PUBLIC METHODS
	
	public String getElement(){
		return element;
	}
	
	public int getPriority(){
		return priority;
	}
}
