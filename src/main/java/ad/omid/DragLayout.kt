package ad.omid

/**
 * Marks the SDK's ad layouts (the native ad views, the shadow background, the templates).
 */
interface DragLayout
