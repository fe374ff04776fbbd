-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.floatplane",
  name = "Float Plane",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  description = "Lands on water.",
}
