package unnamed;

class MouseReleaseAdapter extends java.awt.event.MouseAdapter
{
   private MouseHost stoke;
   
   MouseReleaseAdapter(MouseHost stoke)
   {
      this.stoke = stoke;
   }
   
   public final void mouseReleased(java.awt.event.MouseEvent e)
   {
      // Only releases are forwarded; other mouse events keep the adapter's empty behaviour.
      stoke.handleMouseReleased(e);
   }
}
