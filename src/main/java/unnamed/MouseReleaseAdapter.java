/*
 * Forwards each mouse release event to the FileSetBrowseTree given at construction; MouseAdapter
 * leaves all other mouse events empty.
 */
package unnamed;

class MouseReleaseAdapter extends java.awt.event.MouseAdapter
{
   private FileSetBrowseTree stoke;
   
   MouseReleaseAdapter(FileSetBrowseTree stoke)
   {
      this.stoke = stoke;
   }
   
   public final void mouseReleased(java.awt.event.MouseEvent e)
   {
      stoke.handleMouseReleased(e);
   }
}
