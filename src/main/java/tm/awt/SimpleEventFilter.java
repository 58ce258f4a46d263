package tm.awt;

import java.awt.Event;

import tm.std.EventFilter;

/**
 * Allows or filters out all events ("allPass", or "allStop").
 */
public class SimpleEventFilter implements EventFilter {
   
   private static final String CL = "SimpleEventFilter";
   
   private boolean filterOut;
   
   /**
    * Makes new simple event filter.
    * @param filterOut	filter all out, or let all pass
    */
   public SimpleEventFilter(boolean filterOut) {
      this.filterOut = filterOut;
   }
   
   /**
    * Returns <code>filterOut</code>
    */
   public boolean filter(Event evt) {
      // Every event gets the same answer, whatever it is.
      return filterOut;
   }
   
   /**
    * Shows allStop when filtering out, otherwise allPass.
    */
   public String toString() {
      return new String("SimpleEventFilter["
         + (filterOut ? "allStop" : "allPass")
         + "]");
   }
   
}
