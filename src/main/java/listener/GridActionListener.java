package listener;

/**
 * Told by the private gallery's grid adapter when a cell is tapped, long-pressed, or its
 * open icon is tapped (each with the cell's position).
 */
public interface GridActionListener {
    void onItemTap(int index);

    void onItemLongPress(int index);

    void onItemOpen(int index);
}
