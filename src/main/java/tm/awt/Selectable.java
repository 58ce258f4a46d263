package tm.awt;

/**
 * Something that can be selected and deselected.
 */
public interface Selectable {

   public boolean isSelected();

   /**
    * Sets the state that isSelected reports.
    */
   public void select(boolean state);

}
