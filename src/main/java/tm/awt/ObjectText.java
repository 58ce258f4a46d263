package tm.awt;

import java.awt.Event;

import tm.std.History;
import tm.std.Utils;

/**********************************************************

 Container for a reference to object of given class.
 
 It's a text field that takes its contents as a class name
  and creates (instantiation-without-args) an object
  of that class.
 ObjectText does not keep the object; instead it posts
  an ACTION_EVENT with the created object as its argument.
 ObjectText has a history of entered text. It is also
  possible to set a filter for classes by setFilter().

**********************************************************/
public class ObjectText
extends ResizableText
{
	private static final String CL = "ObjectText";

	private String filterName;
	private Class filterClass;
	private History history = new History(12);
	
	public ObjectText(String s) {
		super(s);
		// The default filter accepts any object.
		setFilter("java.lang.Object");
		setHistory(history, false);
	}
	
	/**
	 Filter for objects of chosen class...
	*/
	public boolean setFilter(String filter) {
		try {
			// If the class is not found, false is returned and the previous filter stays in
			// effect.
			filterClass = Class.forName(filter);
		} catch(ClassNotFoundException e) {
			return false;
		}
		filterName = filter;
		return true;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.ACTION_EVENT) {
			String name = getText();
			Object object = Utils.createObjectFromName(name);
			// Failures append a message to the text and return true, so the parent never sees the
			// event.
			if (object == null) {
				setText(getText()+": no such class");
				return true;
			}
			if (!Utils.isInstanceOfClass(object, filterClass)) {
				setText(getText()+": not a "+
					filterName);
				return true;
			}
			// Only names that pass both checks enter the history.
			history.add(name);
			evt.target = this; //redirected to its parent
			evt.arg = object;
			// Returning false lets the event reach the parent with the created object as its
			// argument.
			return false;
		} else {
			return super.handleEvent(evt);
		}

	}

	public static void main(String[] args) {
		new ObjectTextTestFrame();
	}

}
